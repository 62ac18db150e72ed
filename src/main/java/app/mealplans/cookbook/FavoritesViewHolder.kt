/*
 * Holder for the favorites row; it keeps no references to child views.
 */
package app.mealplans.cookbook

import android.view.View

class FavoritesViewHolder(view: View) : CookbookItemViewHolder(view)
