/*
 * Dialog button handler that passes the dialog, the pressed button and the stored position and
 * item text to the item callback.
 */
package app.dialog.listeners;

import android.content.DialogInterface;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SelectionConfirmListener implements DialogInterface.OnClickListener {
    public final ItemDialogCallback $callback;
    public final Ref.ObjectRef $selectedItem;

    public SelectionConfirmListener(ItemDialogCallback callback, Ref.ObjectRef selectedItem) {
        super();
        this.$callback = callback;
        this.$selectedItem = selectedItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ItemDialogCallback callback = this.$callback;
        Ref.ObjectRef selectedItem = this.$selectedItem;
        Intrinsics.checkNotNullParameter(selectedItem, "$selectedItem");
        // A selection must have been recorded before this runs; a null element or a null callback
        // makes this method throw.
        Pair pair = (Pair) selectedItem.element;
        Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
        callback.onDialogItem(dialog, which, (Integer) pair.getFirst(), (String) pair.getSecond());
    }
}
