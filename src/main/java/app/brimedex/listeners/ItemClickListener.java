/*
 * Turns a click in a dialog list into a menu action. The clicked position indexes the items list,
 * that element is cast to MenuItem2 and executed, and then the BrimeDexActivity is finished.
 */
package app.brimedex.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import app.evsatia.MenuItem2;

import com.dormevan.brimedex.ui.BrimeDexActivity;

import java.util.List;

/**
 * Runs the clicked menu item and closes the secret menu.
 */
public final class ItemClickListener implements DialogInterface.OnClickListener {
    public final List items;
    public final BrimeDexActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        List items = this.items;
        Activity activity = this.activity;
        ((MenuItem2) items.get(which)).execute();
        activity.finish();
    }

    public ItemClickListener(List items, BrimeDexActivity activity) {
        this.items = items;
        this.activity = activity;
    }
}
