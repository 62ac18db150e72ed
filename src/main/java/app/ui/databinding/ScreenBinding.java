package app.ui.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

/**
 * Holds the views of one screen. The constructor also takes a NestedScrollView and a ProgressBar
 * but keeps no field for them, so code that needs either must look them up from root.
 */
public final class ScreenBinding {
    public final ConstraintLayout root;
    public final ImageView imageView;
    public final TextView titleText;
    public final LinearLayout container;
    public final TextView subtitleText;
    public final TextView captionText;

    public ScreenBinding(
            ConstraintLayout root,
            ImageView imageView,
            TextView titleText,
            LinearLayout container,
            TextView subtitleText,
            NestedScrollView nestedScrollView,
            ProgressBar progressBar,
            TextView captionText
    ) {
        this.root = root;
        this.imageView = imageView;
        this.titleText = titleText;
        this.container = container;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }
}
