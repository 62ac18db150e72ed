/*
 * List item click handler that records the clicked position and its string as a Pair in a shared
 * Ref.ObjectRef, the same shape SelectionConfirmListener reads, then forwards the click to an
 * optional wrapped listener.
 */
package app.dialog.listeners;

import android.view.View;
import android.widget.AdapterView;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;

public final class SelectItemClickListener implements AdapterView.OnItemClickListener {
    public final Ref.ObjectRef $selectedItem;
    public final AdapterView.OnItemClickListener $src;
    public final List<String> $items;

    public SelectItemClickListener(Ref.ObjectRef selectedItem, List items, AdapterView.OnItemClickListener src) {
        super();
        this.$selectedItem = selectedItem;
        this.$items = items;
        this.$src = src;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        Ref.ObjectRef selectedItem = this.$selectedItem;
        List items = this.$items;
        AdapterView.OnItemClickListener src = this.$src;
        Intrinsics.checkNotNullParameter(selectedItem, "$selectedItem");
        Intrinsics.checkNotNullParameter(items, "$items");
        // items.get(position) throws if the position lies outside the list; each click replaces
        // the previous pair, so clicking row 2 of [a, b, c] stores (2, c).
        selectedItem.element = new Pair(Integer.valueOf(position), items.get(position));
        if (src != null) {
            src.onItemClick(parent, view, position, id);
        }
    }
}
