/*
 * Observes recipe details LiveData events for RecipeDetailsFragment and turns each unhandled event
 * into navigation or a dialog. The type code fixed at construction picks the stream: 0 navigates
 * up, 1 pops back to the meal plans main destination, 2 shows an action-done confirmation, and 3
 * dispatches a RecipeDetailsNavigation. Each branch reads the payload with getContentIfNotHandled
 * and acts only when that returns non-null content.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import androidx.navigation.fragment.NavHostFragment;
import app.extensions.NavigationKt;
import app.feedback.ui.source.FeedbackSource;
import app.mealplan.recipedetail.viewholder.ActionConfirmation;
import app.mealplan.recipedetail.viewholder.ActionRecipeDetailsSelf;
import app.mealplan.recipedetail.viewholder.RecipeDetailsNavigation;
import app.mealplans.schedule.model.DrawableResource;
import app.mealplans.schedule.model.StringResource;

import com.dormevan.base.livedata.Event;
import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger;
import com.dormevan.thirtydayfitness.ui.feedback.FeedbackActivity;
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsFragment;
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions;
import com.dormevan.thirtydayfitness.util.ActionDoneDialogFragment;

import androidx.lifecycle.Observer;

import kotlin.NoWhenBranchMatchedException;

public final class RecipeDetailsEventObserver implements Observer<Object> {
    // Selects which recipe details event this observer handles
    public final int type;
    /**
     * Held as Object and cast to RecipeDetailsFragment inside each branch, so a wrong owner fails
     * with ClassCastException only when an event arrives.
     */
    public final Object fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        if (i == 0) {
            // In this branch only the presence of content matters; its value is never read.
            Object y = ((Event) obj).getContentIfNotHandled();
            if (y != null) {
                NavHostFragment.findNavController((RecipeDetailsFragment) this.fragment).navigateUp();
            }
        } else if (i == 1) {
            Object y2 = ((Event) obj).getContentIfNotHandled();
            if (y2 != null) {
                // Passing false keeps the mealPlansMain destination on the stack and removes only
                // the entries above it.
                NavHostFragment.findNavController((RecipeDetailsFragment) this.fragment).popBackStack(R.id.mealPlansMain, false);
            }
        } else if (i == 2) {
            Object y3 = ((Event) obj).getContentIfNotHandled();
            if (y3 != null) {
                ActionConfirmation actionConfirmation = (ActionConfirmation) y3;
                StringResource stringResource = actionConfirmation.getMessage();
                DrawableResource drawableResource = actionConfirmation.getIcon();
                ActionDoneDialogFragment.Companion companion = ActionDoneDialogFragment.Companion;
                Fragment recipeDetailsFragment = (RecipeDetailsFragment) this.fragment;
                // The message is a string resource id resolved through requireContext, which
                // throws if the fragment is not attached. The icon is passed on as its raw
                // drawable value.
                String string = recipeDetailsFragment.requireContext().getString(stringResource.getValue());
                companion.launchActionDone(recipeDetailsFragment, string, drawableResource.getValue(), null);
            }
        } else if (i == 3) {
            Object y4 = ((Event) obj).getContentIfNotHandled();
            if (y4 != null) {
                RecipeDetailsNavigation recipeDetailsNavigation = (RecipeDetailsNavigation) y4;
                if (recipeDetailsNavigation instanceof RecipeDetailsNavigation.NavigateBack) {
                    RecipeDetailsFragment recipeDetails = (RecipeDetailsFragment) this.fragment;
                    // This NavigateBack branch opens the feedback screen through the fragment's
                    // feedback launcher. It tags the screen with RECIPE_DETAILS and the recipe id
                    // taken from the fragment's open-action arguments.
                    FeedbackActivity.Companion.launch(recipeDetails.getFeedbackLauncher(), FeedbackSource.RECIPE_DETAILS, null,
                            recipeDetails.getArgs().getOpenActions().getRecipeId().getValue(), null);
                } else if (recipeDetailsNavigation instanceof RecipeDetailsNavigation.NavigateToRecipeDetail) {
                    RecipeDetailsFragment recipeDetailsFragment2 = (RecipeDetailsFragment) this.fragment;
                    RecipeDetailsLoadOptions recipeDetailsLoadOptions = ((RecipeDetailsNavigation.NavigateToRecipeDetail) recipeDetailsNavigation).getRecipeDetailsLoadOptions();
                    RecipeDetailsTrigger.AlternativeRecipes alternativeRecipes = RecipeDetailsTrigger.AlternativeRecipes.INSTANCE;
                    // Opens another recipe details screen from this one, recording
                    // AlternativeRecipes as the trigger.
                    ActionRecipeDetailsSelf actionRecipeDetailsSelf = new ActionRecipeDetailsSelf(recipeDetailsLoadOptions, alternativeRecipes, null);
                    NavigationKt.navigateTo(recipeDetailsFragment2, actionRecipeDetailsSelf);
                } else {
                    // Reached for any RecipeDetailsNavigation that is neither of the two subtypes
                    // above.
                    throw new NoWhenBranchMatchedException();
                }
            }
        } else {
            throw null;
        }
    }

    public RecipeDetailsEventObserver(int i, Object obj) {
        this.type = i;
        this.fragment = obj;
    }
}
