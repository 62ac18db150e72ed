/*
 * Common base type that lets the adapter handle recipe and favorites rows as one holder type.
 */
package app.mealplans.cookbook

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CookbookItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
