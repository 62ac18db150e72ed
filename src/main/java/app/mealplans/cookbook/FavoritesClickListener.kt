/*
 * Adapts a plain callback into a view click listener for the favorites row.
 */
package app.mealplans.cookbook

import android.view.View

class FavoritesClickListener(
    private val callback: () -> Unit,
) : View.OnClickListener {
    override fun onClick(view: View) {
        callback()
    }
}
