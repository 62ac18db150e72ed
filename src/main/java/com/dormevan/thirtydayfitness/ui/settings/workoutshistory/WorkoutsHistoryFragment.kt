/*
 * Shows the user's completed workouts as a paged list and sends taps to the view model.
 * onViewCreated connects the RecyclerView to an inner PagedListAdapter, then observes view model
 * LiveData: the paged list is submitted to the adapter, and flags switch the empty message and the
 * select plan button on or off. Event values drive navigation. The back image posts refreshEvent,
 * whose observer navigates up, and the select plan button posts navigateBackEvent, whose observer
 * switches the activity to the plan tab. Tapping a row runs onWorkoutTap in the view model scope,
 * and workoutSelected then opens the workout details.
 */
package com.dormevan.thirtydayfitness.ui.settings.workoutshistory

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.lifecycle.viewModelScope
import app.di.ActionWorkoutToDetails
import app.extensions.setStatusBarColor2
import app.ui.settings.workoutshistory.onWorkoutTap
import kotlinx.coroutines.launch
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.LaunchActivity
import app.main.navigation.MainNavigator
import app.ui.settings.workoutshistory.WorkoutHistoryItem
import app.ui.settings.workoutshistory.WorkoutsHistoryViewModel
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import org.koin.androidx.viewmodel.ext.android.viewModel

class WorkoutsHistoryFragment : Fragment(R.layout.workout_history_fragment) {

    private val viewModel: WorkoutsHistoryViewModel by viewModel()

    // Adapter of the workout list, created in onViewCreated
    lateinit var pagedListAdapter: WorkoutsHistoryAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val statusBarColor =
            ResourcesCompat.getColor(resources, android.R.color.transparent, activity?.theme)
        (activity as? LaunchActivity)?.setStatusBarColor2(statusBarColor)

        pagedListAdapter = WorkoutsHistoryAdapter()

        // setup the recyclerview
        val workoutListRecyclerView = requireView().findViewById<RecyclerView>(R.id.workoutList)
        workoutListRecyclerView.layoutManager = LinearLayoutManager(workoutListRecyclerView.context)
        workoutListRecyclerView.adapter = pagedListAdapter

        // Click listeners of the back and select plan buttons
        requireView().findViewById<ImageView>(R.id.back).also { it.setOnClickListener { viewModel.refreshEvent.value = Event(Unit) } }
        requireView().findViewById<TextView>(R.id.select_plan_button)
            .also { it.setOnClickListener { viewModel.navigateBackEvent.value = Event(Unit) } }

        // If list is empty show message
        viewModel.isEmpty.observe(
            viewLifecycleOwner,
            { isListEmpty ->
                requireView().findViewById<LinearLayout>(R.id.emptyListMessage).apply {
                    visibility = if (isListEmpty) View.VISIBLE else View.GONE
                }
            }
        )

        // Show the select plan button only when requested
        viewModel.isLoading.observe(viewLifecycleOwner, { shouldBeShown ->
            view.findViewById<TextView>(R.id.select_plan_button).also {
                it.visibility =
                    if (shouldBeShown)
                        View.VISIBLE
                    else
                        View.GONE
            }
        })

        // we listen for changes in the workout history
        viewModel.completedWorkouts.observe(viewLifecycleOwner,
            { items: PagedList<WorkoutHistoryItem> ->
                // this automatically updates the adapter
                pagedListAdapter.submitList(items)
            })

        // if a workout was selected, let´s navigate to it
        viewModel.workoutSelected.observe(
            viewLifecycleOwner,
            {
                // The Event wrapper is unwrapped through getContentIfNotHandled, and navigation
                // happens only when that returns a non-null value.
                it.getContentIfNotHandled()?.let {
                    // The selected value is passed as the first argument of the details action,
                    // and the second argument is null.
                    findNavController().navigate(ActionWorkoutToDetails(it, null))
                }
            }
        )

        // triggered when the back button is pressed on the fragment
        viewModel.refreshEvent.observe(viewLifecycleOwner, {
            it.getContentIfNotHandled()?.let {
                findNavController().navigateUp()
            }
        })

        // triggered when the select plan button is pressed
        viewModel.navigateBackEvent.observe(viewLifecycleOwner, {
            it.getContentIfNotHandled()?.let {
                (requireActivity() as? MainNavigator)?.onTabChanged(R.id.plan_nav)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null only on a fresh creation, so recreating the fragment, for
        // example after rotation, does not log the event a second time.
        if (savedInstanceState == null) {
            viewModel.metrics.logEvent("workout_history_explored", emptyMap())
        }
    }

    // Adapter for the workout history
    inner class WorkoutsHistoryAdapter :
        PagedListAdapter<WorkoutHistoryItem, RecyclerView.ViewHolder>(EMPTY_DIFF_CALLBACK) {

        /**
         * This overload does all of the binding, which is why the two-argument overload below is
         * left empty. Positions that getItem returns as null, such as placeholders that are not
         * loaded yet, and holders of any other type are left unbound.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            (holder as? WorkoutViewHolder)?.let {
                getItem(position)?.let { item: WorkoutHistoryItem ->
                    it.titleView.text = item.title
                    it.durationView.text = item.duration
                    it.caloriesView.text = item.calories
                    // The date uses the short date format for the application context's locale and
                    // settings.
                    it.dateView.text =
                        DateFormat.getDateFormat(TDFApplication.appContext).format(item.date)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.workout_history_list_item, parent, false) as ConstraintLayout
            return WorkoutViewHolder(v)
        }

        /**
         * The click listener is attached only while the row is on screen and is cleared on detach,
         * so a detached row does not react to taps.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            if (holder is WorkoutViewHolder) {
                holder.itemView.setOnClickListener(holder)
            }
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            holder.itemView.setOnClickListener(null)
        }

        /**
         * The list has a single view type, so every holder is created by onCreateViewHolder as a
         * WorkoutViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return 0
        }

        // Binding is done in the overload that receives the payloads
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        }

        // Viewholder that will be bound in the adapter
        inner class WorkoutViewHolder(v: ConstraintLayout) : RecyclerView.ViewHolder(v), View.OnClickListener {
            val titleView: TextView
            val durationView: TextView
            val caloriesView: TextView
            val dateView: TextView

            /**
             * Looks up the four child views once per holder, so binding them later needs no
             * further findViewById calls.
             */
            init {

                titleView = v.findViewById(R.id.title)
                durationView = v.findViewById(R.id.duration)
                caloriesView = v.findViewById(R.id.calories)
                dateView = v.findViewById(R.id.date)
            }

            override fun onClick(v: View) {
                // adapterPosition can be NO_POSITION during a layout change, and getItem returns
                // null for unloaded placeholders; a tap in either case is ignored.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                // The tap is handled in the view model scope, so the coroutine is tied to the view
                // model rather than to this view.
                getItem(position)?.let { viewModel.viewModelScope.launch { viewModel.onWorkoutTap(it) } }
            }
        }
    }

    // Diff callback of the paged list adapter: items are always reported as the same,
    // contents are compared with equals
    companion object EMPTY_DIFF_CALLBACK : DiffUtil.ItemCallback<WorkoutHistoryItem>() {
        /**
         * Every old and new pair counts as the same item, so DiffUtil never reports moves, and any
         * difference appears only as a content change.
         */
        override fun areItemsTheSame(oldItem: WorkoutHistoryItem, newItem: WorkoutHistoryItem) =
            true

        override fun areContentsTheSame(oldItem: WorkoutHistoryItem, newItem: WorkoutHistoryItem) =
            oldItem == newItem
    }
}
