/*
 * Click listener for an exercise row in the replace-exercises list. Type 0 emits the item's
 * exerciseId on the view holder's onItemClicked, and type 1 emits it on onItemCheckClicked.
 */
package unnamed;

import android.view.View;

import app.exercises.replace.ReplaceExercisesAdapter;
import app.workout2.Exercise;

public final class RecipeButtonClickDispatcher implements View.OnClickListener {
    // Selects whether the item click or the check click is reported
    public final int type;
    public final Object owner;
    public final Object item;

    public RecipeButtonClickDispatcher(int i, Object obj, Object obj2) {
        this.type = i;
        this.owner = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            ((ReplaceExercisesAdapter.ExerciseViewHolder) this.owner).onItemClicked.emit(((Exercise) this.item).exerciseId);
        } else if (i == 1) {
            ((ReplaceExercisesAdapter.ExerciseViewHolder) this.owner).onItemCheckClicked.emit(((Exercise) this.item).exerciseId);
        } else {
            // Any other code throws a NullPointerException through throw null when the row is
            // clicked.
            throw null;
        }
    }
}
