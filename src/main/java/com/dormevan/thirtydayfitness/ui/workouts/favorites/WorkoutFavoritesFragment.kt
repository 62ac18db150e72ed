/*
 * Shows the workouts from a view model that Koin builds from the navigation argument's workout
 * source, with an empty-list message and a back button. The fragment observes two LiveData
 * streams: the workout list, which replaces the adapter's items and redraws every row, and source
 * events, which navigate to the details screen. Tapping a row passes the workout id to the view
 * model in a coroutine tied to the view lifecycle. Row click listeners are set only while a row is
 * attached to the window.
 */
package com.dormevan.thirtydayfitness.ui.workouts.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.LaunchActivity
import androidx.lifecycle.lifecycleScope
import app.di.ActionWorkoutToDetails
import app.fitness.main.navigate
import app.extensions.makeGone
import app.extensions.setStatusBarColor2
import app.extensions.show
import app.workout.entity.WorkoutFocus
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel
import app.workout2.Workout
import app.workouts.favorites.args.WorkoutFavoritesFragmentArgs
import app.workouts.favorites.args.WorkoutFavoritesViewModel
import app.workouts.favorites.args.onWorkoutTap
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WorkoutFavoritesFragment : Fragment(R.layout.workout_favorites_fragment) {

    private val argsLazy by navArgs<WorkoutFavoritesFragmentArgs>()
    /**
     * The view model is created with argsLazy.workoutSource, so the navigation arguments must be
     * readable from the fragment's arguments the first time viewModel is touched.
     */
    private val viewModel by viewModel<WorkoutFavoritesViewModel> {
        parametersOf(argsLazy.workoutSource)
    }

    /**
     * Each getter looks up its view through requireView on every access, so these getters throw if
     * they are used before onViewCreated or after the view is destroyed.
     */
    private val workoutList get() = requireView().findViewById<RecyclerView>(R.id.workoutList)
    private val emptyListMessage get() = requireView().findViewById<View>(R.id.emptyListMessage)
    private val back get() = requireView().findViewById<View>(R.id.back)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? LaunchActivity)?.setStatusBarColor2(resources.getColor(android.R.color.transparent))

        workoutList.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = WorkoutListAdapter()
            it.itemAnimator = null
        }

        // Navigation happens only when getContentIfNotHandled returns content. A null result is
        // ignored. The null passed to ActionWorkoutToDetails is its second argument.
        viewModel.workoutSourceEvents.observe(viewLifecycleOwner, Observer<Event<WorkoutSource>> { event ->
            event.getContentIfNotHandled()?.let {
                navigate(ActionWorkoutToDetails(it, null))
            }
        })

        viewModel.workouts.observe(viewLifecycleOwner, Observer<List<Workout>> { list ->
            (workoutList.adapter as? WorkoutListAdapter)?.items = list
            workoutList.adapter?.notifyDataSetChanged()
            if (list.isEmpty()) {
                emptyListMessage.show()
            } else {
                emptyListMessage.makeGone()
            }
        })

        back.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    inner class WorkoutListAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items: List<Workout> = listOf()
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is WorkoutViewHolder) {
                return
            }

            val workout = items[position]

            holder.titleView.text = workout.name
            // Duration is divided by 60 and truncated to whole units. A time-capped workout shows
            // one value. Any other workout shows a range from 70% to 130% of its duration. For
            // example, duration 600 gives "10" when capped and 420/60=7 and 780/60=13, so "7-13",
            // when not.
            holder.durationView.text = getString(
                R.string.duration_short_minutes,
                if (workout.timeCapped) {
                    (workout.duration.toFloat() / 60).toInt().toString()
                } else {
                    ((workout.duration * 0.7).toFloat() / 60).toInt().toString() + "-" + ((workout.duration * 1.3).toFloat() / 60).toInt().toString()
                }
            )
            holder.levelView.setImageResource(
                when (workout.level.difficultyLevel()) {
                    DifficultyLevel.BEGINNER -> R.drawable.ic_level_one
                    DifficultyLevel.NOVICE -> R.drawable.ic_level_two
                    DifficultyLevel.INTERMEDIATE -> R.drawable.ic_level_three
                    DifficultyLevel.ADVANCED -> R.drawable.ic_level_four
                    DifficultyLevel.MASTER -> R.drawable.ic_level_five
                }
            )

            // If the fragment has no context, for example after it is detached, the focus text
            // falls back to "-".
            holder.focusView.text = context?.run {
                when (workout.focus) {
                    WorkoutFocus.CORE -> getString(R.string.focus_core)
                    WorkoutFocus.CARDIO -> getString(R.string.focus_cardio)
                    WorkoutFocus.UPPER_BODY -> getString(R.string.focus_upper_body)
                    WorkoutFocus.LOWER_BODY -> getString(R.string.focus_lower_body)
                    WorkoutFocus.FULL_BODY -> getString(R.string.focus_full_body)
                }
            } ?: "-"
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Both branches inflate the same layout. The cast requires that layout's root to be a
            // ConstraintLayout, or it throws ClassCastException.
            val view = LayoutInflater
                .from(parent.context)
                .inflate(
                    when (viewType) {
                        typeWorkout -> R.layout.workout_list_item
                        else -> R.layout.workout_list_item
                    },
                    parent,
                    false
                ) as ConstraintLayout

            return when (viewType) {
                typeWorkout -> WorkoutViewHolder(view)
                else -> WorkoutViewHolder(view)
            }
        }

        /**
         * The listener is attached here and removed in onViewDetachedFromWindow, so only rows
         * currently on screen respond to taps.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            when (holder) {
                is WorkoutViewHolder -> holder.itemView.setOnClickListener(holder)
            }
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            holder.itemView.setOnClickListener(null)
        }

        inner class WorkoutViewHolder(v: ConstraintLayout) :
            RecyclerView.ViewHolder(v), View.OnClickListener {
            var titleView: TextView = v.findViewById(R.id.title)
            var focusView: TextView = v.findViewById(R.id.focus)
            var durationView: TextView = v.findViewById(R.id.duration)
            var levelView: ImageView = v.findViewById(R.id.level)
            override fun onClick(v: View) {
                // adapterPosition can be -1 while a layout is pending. getOrNull then returns null
                // and the tap is ignored instead of crashing.
                val workoutId = items.getOrNull(adapterPosition)?.id ?: return
                // The coroutine runs in the view lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch { viewModel.onWorkoutTap(workoutId) }
            }
        }

        /**
         * Every row uses view type 0, which matches the single layout inflated in
         * onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return typeWorkout
        }

        private val typeWorkout = 0
    }
}
