package app.ui.workouts.details

import com.dormevan.thirtydayfitness.ui.workouts.details.WorkoutDetailsFragment.WorkoutDetailsNavigator

/**
 * Function object that navigates up from the navigator's fragment when invoked.
 */
class NavigateUpAction(private val listener: WorkoutDetailsNavigator) : () -> Unit {
    override fun invoke() {
        e0.s.u0.a.w(listener.fragment).k()
    }
}
