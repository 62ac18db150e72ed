package app.dialog.listeners;

import android.view.View;
import android.widget.AdapterView;

import i0.t.c.k;
import i0.t.c.x;

import java.util.List;

/**
 * Records the tapped row into the shared holder before forwarding the click.
 */
public final class SelectItemClickListener implements AdapterView.OnItemClickListener {
    public final x $selectedItem;
    public final AdapterView.OnItemClickListener $src;
    public final List<String> $items;

    public SelectItemClickListener(x selectedItem, List items, AdapterView.OnItemClickListener src) {
        super();
        this.$selectedItem = selectedItem;
        this.$items = items;
        this.$src = src;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        x selectedItem = this.$selectedItem;
        List items = this.$items;
        AdapterView.OnItemClickListener src = this.$src;
        k.e(selectedItem, "$selectedItem");
        k.e(items, "$items");
        // Stores (position, label) so the confirm button can report both; position must be a valid
        // index into items.
        selectedItem.h = new i0.h(Integer.valueOf(position), items.get(position));
        // Forwarding is optional; the selection is recorded even with no downstream listener.
        if (src != null) {
            src.onItemClick(parent, view, position, id);
        }
    }
}
