/*
 * bind looks up each child view by id under the given root and passes them to the private
 * constructor, which makes bind the only way to build one. findViewById returns null for an id
 * missing from the layout, and bind does not check, so such a field would be null. A view of the
 * wrong type fails with ClassCastException inside bind.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevan.thirtydayfitness.R;

/**
 * Holds the views of the legal update screen (layout legal_fragment), in the shape of a generated
 * view binding.
 */
public final class ScreenBinding {
    public final View root;
    public final ProgressBar loader;
    public final TextView message;
    public final ImageView close;
    public final TextView title;
    public final Button cta;

    private ScreenBinding(View root, ProgressBar loader, TextView message, ImageView close, TextView title, Button cta) {
        this.root = root;
        this.loader = loader;
        this.message = message;
        this.close = close;
        this.title = title;
        this.cta = cta;
    }

    public static ScreenBinding bind(View root) {
        return new ScreenBinding(root, root.findViewById(R.id.loader), root.findViewById(R.id.message),
                root.findViewById(R.id.close), root.findViewById(R.id.title), root.findViewById(R.id.cta));
    }
}
