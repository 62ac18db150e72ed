/*
 * Holds what the cookbook filters screen shows once loaded: the chosen filters, how many recipes
 * match, whether browsing is allowed, and the saved ingredient filters. Equality, hashing and text
 * form are written by hand over all four fields, so instances with equal values compare equal.
 */
package app.mealplans.cookbook.filters

import app.mealplan.model.FoodItem

/**
 * isBrowseButtonEnabled defaults from recipesCount: with the default count of 0 it is false, with
 * a count of 3 it is true, unless a caller passes its own value.
 */
internal class Content(
    val selectedFilters: SelectedFilters,
    val recipesCount: Int = 0,
    val isBrowseButtonEnabled: Boolean = recipesCount > 0,
    val savedIngredientsFilters: Set<FoodItem> = emptySet(),
) : CookbookFiltersState() {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Content) return false

        if (selectedFilters != other.selectedFilters) return false
        if (recipesCount != other.recipesCount) return false
        if (isBrowseButtonEnabled != other.isBrowseButtonEnabled) return false
        if (savedIngredientsFilters != other.savedIngredientsFilters) return false

        return true
    }

    override fun hashCode(): Int {
        var result = selectedFilters.hashCode()
        result = 31 * result + recipesCount
        // Each field is folded in with the 31 multiplier, and the boolean counts as 1 or 0, so the
        // same four fields drive both hashCode and equals.
        result = 31 * result + (if (isBrowseButtonEnabled) 1 else 0)
        result = 31 * result + savedIngredientsFilters.hashCode()
        return result
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("Content(")
            append("selectedFilters=")
            append(selectedFilters)
            append(", ")
            append("recipesCount=")
            append(recipesCount)
            append(", ")
            append("isBrowseButtonEnabled=")
            append(isBrowseButtonEnabled)
            append(", ")
            append("savedIngredientsFilters=")
            append(savedIngredientsFilters)
            append(")")
        }.toString()
    }
}
