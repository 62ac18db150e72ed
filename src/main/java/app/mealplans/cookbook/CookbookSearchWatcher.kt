package app.mealplans.cookbook

import android.text.Editable
import android.text.TextWatcher
import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookFragment

/**
 * Hands every change of the cookbook's search field to the fragment's view model as the new query.
 */
class CookbookSearchWatcher(private val owner: CookbookFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Only the finished text is used; a null Editable is sent as "", so the view model never gets
     * a null query.
     */
    override fun afterTextChanged(s: Editable?) {
        owner.viewModel.handleEvent(CookbookUiEvent.OnSearchFieldContentChanged(s?.toString().orEmpty()))
    }
}
