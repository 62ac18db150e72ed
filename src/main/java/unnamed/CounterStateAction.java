/*
 * Zero-argument function that drives a LiveViewViewModel by mode: 0 sets the last navigable index
 * to 20, 1 sets it to 3, and 2 moves the position to the second-to-last plan item. Every handled
 * mode returns Unit.
 */
package unnamed;

import app.liveview.LiveViewViewModel;
import workout.overview.WorkoutPlan;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CounterStateAction extends Lambda<Object> implements Function0<Object> {
  public final int mode;
  public final Object target;

  public CounterStateAction(int mode, Object obj) {
    super(0);
    this.mode = mode;
    this.target = obj;
  }

  @Override
  public final Object invoke() {
    List<WorkoutPlan.Item> items;
    int size;
    int i = this.mode;
    // Fallback size when no plan or item list is present, so that size - 2 yields position 0.
    int i2 = 2;
    if (i != 0) {
      if (i != 1) {
        if (i == 2) {
          WorkoutPlan plan = ((LiveViewViewModel) this.target).getWorkoutListModel().getValue();
          if (plan == null || (items = plan.getItems()) == null) {
            size = i2;
          } else {
            size = items.size();
          }
          ((LiveViewViewModel) this.target).onPositionChanged(size - 2);
        } else {
          // Modes above 2 throw NullPointerException when invoked.
          throw null;
        }
      } else {
        ((LiveViewViewModel) this.target).setLastNavigableIndex(3);
      }
    } else {
      ((LiveViewViewModel) this.target).setLastNavigableIndex(20);
    }
    return Unit.INSTANCE;
  }
}
