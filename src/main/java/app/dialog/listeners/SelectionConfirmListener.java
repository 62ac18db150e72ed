package app.dialog.listeners;

import android.content.DialogInterface;

import i0.t.c.k;
import i0.t.c.x;

/**
 * Hands the last recorded selection to the callback when the dialog button is pressed.
 */
public final class SelectionConfirmListener implements DialogInterface.OnClickListener {
    public final ItemDialogCallback $callback;
    public final x $selectedItem;

    public SelectionConfirmListener(ItemDialogCallback callback, x selectedItem) {
        super();
        this.$callback = callback;
        this.$selectedItem = selectedItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ItemDialogCallback callback = this.$callback;
        x selectedItem = this.$selectedItem;
        k.e(selectedItem, "$selectedItem");
        // The holder must already contain a pair, so an item has to be clicked before confirming.
        i0.h pair = (i0.h) selectedItem.h;
        k.d(dialog, "dialog");
        callback.onDialogItem(dialog, which, (Integer) pair.h, (String) pair.i);
    }
}
