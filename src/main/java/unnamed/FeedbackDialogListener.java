/*
 * Dialog button listener tied to the feedback screen's back-press callback. Mode 0 finishes the
 * host activity, and mode 1 passes the feedbackText EditText to e0.s.u0.a.d0.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.ui.feedback.FeedbackFragment$BackPressedCallback;

public final class FeedbackDialogListener implements DialogInterface.OnClickListener {

  /**
   * Must be a FeedbackFragment$BackPressedCallback; both modes reach the fragment through its
   * this$0 field.
   */
  public final Object holder;

  public final int mode;

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    switch (mode) {
      case 0:

        Activity activity = ((FeedbackFragment$BackPressedCallback) holder).this$0.E();
        // If E() returns null, the click does nothing.
        if (activity != null) {
          activity.finish();
        }
        break;
      case 1:
        EditText feedbackText = (EditText) ((FeedbackFragment$BackPressedCallback) holder).this$0.findCachedViewById(R.id.feedbackText);
        e0.s.u0.a.d0(feedbackText);
        break;
      default:
        // Any mode other than 0 or 1 throws NullPointerException on click.
        throw null;
    }
  }

  public FeedbackDialogListener(final int i, Object obj) {
    this.mode = i;
    this.holder = obj;
  }

}
