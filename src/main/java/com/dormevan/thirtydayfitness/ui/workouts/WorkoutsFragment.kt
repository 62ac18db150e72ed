/*
 * Shows a searchable, filterable list of workouts and passes the user's actions to a
 * WorkoutsViewModel that is created with the WorkoutSource from the navigation arguments.
 * onViewCreated wires the app bar, search field, toolbar title, back and filter buttons and the
 * RecyclerView, then observes three LiveData streams from the view model. Workout data reaches the
 * screen through WorkoutsObserver, while tap and message events lead to navigation. The inner
 * WorkoutAdapter renders a list of Item rows: each row's view type is its `ordinal`, and a
 * separate view holder handles clicks for each kind of row.
 */
package com.dormevan.thirtydayfitness.ui.workouts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.di.ActionWorkoutToDetails
import app.di.ActionWorkoutToFavorites
import app.di.LaunchActivity
import app.extensions.setStatusBarColor2
import app.fitness.main.navigate
import app.ui.workouts.list.AppBarOffsetListener
import app.ui.workouts.list.ActionWorkoutsToWorkoutsFiltersBottomSheet
import app.ui.workouts.list.FocusLossListener
import app.ui.workouts.list.ScrollAndShowAppBarListener
import app.ui.workouts.list.WorkoutsFragmentArgs
import app.ui.workouts.list.WorkoutsObserver
import app.ui.workouts.list.WorkoutsViewModel
import app.paywall.unlock.UnlockCondition
import app.workout.entity.WorkoutFocus
import app.util.Marker

import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText

import kotlin.NoWhenBranchMatchedException

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Inflates workouts_fragment through the Fragment constructor, so onViewCreated can look up its
 * views straight away.
 */
class WorkoutsFragment : Fragment(R.layout.workouts_fragment) {
    companion object {
        private const val INITIAL_INDEX = 0
    }

    @Keep
    sealed class Item : Marker {
        @Keep
        data class Workout(val workout: app.workout2.Workout) : Item() {
            /**
             * The companion also implements Marker, which gives onCreateViewHolder a value,
             * `Item.Workout.ordinal`, to compare view types with. A data class has no single
             * instance that could supply it.
             */
            @Keep
            companion object : Marker
        }
        @Keep
        object NoElements : Item()
        @Keep
        object Monetization : Item()
        @Keep
        object Favorites : Item()
    }

    /**
     * The arguments are read lazily, so they must be present before navArgs or viewModel is first
     * used.
     */
    private val navArgs by navArgs<WorkoutsFragmentArgs>()

    /**
     * Koin builds the view model lazily and passes it the workout source as a constructor
     * parameter.
     */
    val viewModel: WorkoutsViewModel by viewModel {
        parametersOf(navArgs.workoutSource)
    }

    private var selectedIndex = INITIAL_INDEX

    /** The app bar's last vertical offset, kept by [AppBarOffsetListener]. */
    var appBarOffset = 0

    /**
     * Returns null before the view is created and after it is destroyed.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses the activity theme when it resolves the transparent color; the status bar is only
        // changed when the host is a LaunchActivity.
        val color = resources.getColor(android.R.color.transparent, activity?.theme)
        (activity as? LaunchActivity)?.setStatusBarColor2(color)

        // Gives the toolbar its first state before any data arrives. With filters active, the
        // title reads as zero workouts until the observer calls this again.
        updateToolbar(listOf())

        requireView().findViewById<AppBarLayout>(R.id.appBar)
            .addOnOffsetChangedListener(AppBarOffsetListener(this))
        val workoutSearch = requireView().findViewById<TextInputEditText>(R.id.workouts_search)
        // FocusLossListener receives the fragment's root view.
        workoutSearch.onFocusChangeListener = FocusLossListener(view)

        requireView().findViewById<TextView>(R.id.workouts_toolbar_title)
            .setOnClickListener(ScrollAndShowAppBarListener(this))

        requireView().findViewById<RecyclerView>(R.id.workoutList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = WorkoutAdapter()
            // Touching the list takes focus away from the search field. Returning false leaves the
            // event unconsumed, so scrolling and item clicks still work.
            setOnTouchListener { _, _ ->
                val workoutSearch = this@WorkoutsFragment.view?.findViewById<TextInputEditText>(R.id.workouts_search)
                workoutSearch?.clearFocus()
                false
            }
        }
        requireView().findViewById<TextInputEditText>(R.id.workouts_search).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every keystroke sends the whole current text as the query, and a null text becomes
            // an empty query.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setQuery(s?.toString() ?: "")
            }

        })

        requireView().findViewById<ImageView>(R.id.workouts_back).setOnClickListener {
            this.findNavController().navigateUp()
        }

        requireView().findViewById<ImageView>(R.id.workouts_filters).setOnClickListener {
            val workoutSearch = this@WorkoutsFragment.view?.findViewById<TextInputEditText>(R.id.workouts_search)
            workoutSearch?.clearFocus()
            viewModel.openFilter()
        }

        viewModel.workouts.observe(viewLifecycleOwner, WorkoutsObserver(this))
        // Only content that getContentIfNotHandled returns as non-null leads to the details
        // screen, with null as the second argument.
        viewModel.workoutTapEvents.observe(viewLifecycleOwner, Observer<Event<WorkoutSource>> { event ->
            event.getContentIfNotHandled()?.let {
                navigate(ActionWorkoutToDetails(it, null))
            }
        })
        // A message string opens the filters bottom sheet, carrying that string.
        viewModel.messageEvents.observe(viewLifecycleOwner, Observer<Event<String>> { event ->
            event.getContentIfNotHandled()?.let {
                navigate(ActionWorkoutsToWorkoutsFiltersBottomSheet(it))
            }
        })
    }

    /**
     * For a Plan source, only the title changes, to the plan text, and the filter icon is left as
     * it is. For any other source, the filter icon and the title follow areFiltersActive. For
     * example, 12 workouts with filters active give a title of "12 " followed by the workouts
     * string.
     */
    fun updateToolbar(workoutsList: List<app.workout2.Workout>) {

        if (navArgs.workoutSource is WorkoutSource.Plan) {
            requireView().findViewById<TextView>(R.id.workouts_toolbar_title).setText(R.string.plan_change)
        } else {
            val areFiltersActive = viewModel.areFiltersActive

            if (areFiltersActive) {
                requireView().findViewById<ImageView>(R.id.workouts_filters).setImageResource(R.drawable.ic_filter_active)
                requireView().findViewById<TextView>(R.id.workouts_toolbar_title).text = "${workoutsList.size} ${this@WorkoutsFragment.getString(R.string.library_navbar_workouts)}"
            } else if (!areFiltersActive) {
                requireView().findViewById<ImageView>(R.id.workouts_filters).setImageResource(R.drawable.ic_filter_inactive)
                requireView().findViewById<TextView>(R.id.workouts_toolbar_title).text = this@WorkoutsFragment.getString(R.string.library_navbar_workouts)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * `items` is read here by position and is never filled by the adapter itself, so whoever
     * replaces it must also notify the adapter.
     */
    inner class WorkoutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items = mutableListOf<Item>()

        /**
         * A holder acts as its own click listener only while it is attached, and detaching removes
         * the listener. Taps are therefore only handled for rows that are on screen.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            if (holder is WorkoutViewHolder) holder.itemView.setOnClickListener(holder)
            else if (holder is FavoritesViewHolder) holder.itemView.setOnClickListener(holder)
            else if (holder is MonetisationViewHolder) holder.itemView.setOnClickListener(holder)
            else if (holder is NoElementsViewHolder) holder.itemView.setOnClickListener(holder)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            holder.itemView.setOnClickListener(null)
        }

        /**
         * The view type is the item's `ordinal`, which onCreateViewHolder compares with the
         * ordinals of the row kinds.
         */
        override fun getItemViewType(position: Int): Int = items[position].ordinal

        inner class WorkoutViewHolder(v: ConstraintLayout) : RecyclerView.ViewHolder(v), View.OnClickListener {
            val title: TextView = v.findViewById(R.id.title)
            val focus: TextView = v.findViewById(R.id.focus)
            val duration: TextView = v.findViewById(R.id.duration)
            val level: ImageView = v.findViewById(R.id.level)

            override fun onClick(v: View) {
                // adapterPosition can be stale or NO_POSITION while the list changes; the safe
                // cast skips the tap when the item is not a Workout, and an out-of-range index
                // finds no item.
                val item = items.getOrNull(adapterPosition) as? Item.Workout
                item?.let {
                    // Only the workout id goes to the view model. Navigation to the details screen
                    // happens where workoutTapEvents is observed.
                    this@WorkoutsFragment.viewModel.onWorkoutTap(it.workout.id)
                }
            }
        }

        inner class FavoritesViewHolder(v: LinearLayout) : RecyclerView.ViewHolder(v), View.OnClickListener {

            override fun onClick(v: View) {
                // Logs an analytics event with no parameters before the fragment opens favorites
                // with the same workout source.
                this@WorkoutsFragment.viewModel.metrics.logEvent("favorites_workouts_explored", emptyMap())
                navigate(ActionWorkoutToFavorites(navArgs.workoutSource, null))
            }

        }


        override fun getItemCount(): Int = items.size

        /**
         * Each branch casts the inflated root to the type its holder expects, so changing a
         * layout's root view would throw a ClassCastException. Any view type that matches none of
         * the three ordinals falls through to the no-results row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when {
                viewType == Item.Workout.ordinal -> {
                    val vh = LayoutInflater.from(parent.context)
                        .inflate(R.layout.workout_list_item, parent, false) as ConstraintLayout
                    WorkoutViewHolder(vh)
                }

                viewType == Item.Favorites.ordinal -> {
                    val vh = LayoutInflater.from(parent.context)
                        .inflate(R.layout.workout_list_favorites, parent, false) as LinearLayout
                    FavoritesViewHolder(vh)
                }

                viewType == Item.Monetization.ordinal -> {
                    val monetisationView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.monetisation_banner_list_item, parent, false) as MaterialCardView
                    MonetisationViewHolder(monetisationView)
                    
                }
                else -> {
                    val vh = LayoutInflater.from(parent.context).inflate(R.layout.library_no_elements_item, parent, false) as LinearLayout
                    NoElementsViewHolder(vh)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Binding is done in the overload that receives the payloads.
        }

        /**
         * Payloads are ignored, and each call rebinds the whole row. Favorites and monetisation
         * rows need no binding and fall through the `when`.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            when (holder) {
                is WorkoutViewHolder -> {
                    // This cast assumes a WorkoutViewHolder is only bound at positions that hold
                    // an Item.Workout. That holds as long as each position's view type still
                    // matches its item.
                    val item = items[position] as Item.Workout
                    val workout = item.workout
                    holder.title.text = workout.name

                    // The duration is divided by 60, treating it as seconds and truncating to
                    // whole minutes. A time-capped workout of 600 shows "10". Otherwise the row
                    // shows a range from 70% to 130% of the duration, so 600 gives 420/60 and
                    // 780/60, shown as "7-13".
                    val minimum = if (workout.timeCapped)
                        "${(workout.duration / 60.0f).toInt()}"
                    else
                        "${((workout.duration * 0.7).toFloat() / 60.0f).toInt()}-${((workout.duration * 1.3).toFloat() / 60.0f).toInt()}"
                    holder.duration.text = getString(R.string.duration_short_minutes, minimum)
                    // Difficulty ordinals 0 to 4 map to the five level icons, and any other
                    // ordinal throws.
                    holder.level.setImageResource(
                        when (workout.level.difficultyLevel().ordinal) {
                            0 -> R.drawable.ic_level_one
                            1 -> R.drawable.ic_level_two
                            2 -> R.drawable.ic_level_three
                            3 -> R.drawable.ic_level_four
                            4 -> R.drawable.ic_level_five
                            else -> {
                                // Never happens
                                throw NoWhenBranchMatchedException()
                            }
                        }
                    )
                    // The `when` covers every WorkoutFocus value. If the fragment has no context,
                    // the row shows "-".
                    holder.focus.text = context?.getString(
                        when (workout.focus) {
                            WorkoutFocus.CARDIO -> R.string.focus_cardio
                            WorkoutFocus.CORE -> R.string.focus_core
                            WorkoutFocus.FULL_BODY -> R.string.focus_full_body
                            WorkoutFocus.LOWER_BODY -> R.string.focus_lower_body
                            WorkoutFocus.UPPER_BODY -> R.string.focus_upper_body
                        }
                    ) ?: "-"
                }
                is NoElementsViewHolder -> {
                    holder.message.text = this@WorkoutsFragment.getString(R.string.library_workouts_no_results)
                    val workoutSearch = requireView().findViewById<TextInputEditText>(R.id.workouts_search)
                    // The edit-search button only removes focus from the search field. The
                    // listener is set again on each bind.
                    holder.editSearch.setOnClickListener {
                        workoutSearch?.clearFocus()
                    }
                }
            }
        }

        inner class MonetisationViewHolder(
            v: MaterialCardView,
        ): RecyclerView.ViewHolder(v), View.OnClickListener {

            init {
                // The card's content is clipped to the card's outline.
                v.clipToOutline = true
            }

            override fun onClick(v: View) {
                
                // Opens the paywall for locked library workouts, passing the view model's
                // connection state and false.
                PayWallActivity.start(this@WorkoutsFragment.requireContext(), viewModel.monopoly.isConnected(), UnlockCondition.LOCKED_LIBRARY_WORKOUTS, false)
            }

        }

        inner class NoElementsViewHolder(v: LinearLayout): RecyclerView.ViewHolder(v), View.OnClickListener {
            val message: TextView = v.findViewById(R.id.no_elements_message)
            val editSearch: TextView = v.findViewById(R.id.edit_search_button)

            /**
             * Tapping anywhere on the no-results row removes focus from the search field, just as
             * the row's edit-search button does.
             */
            override fun onClick(v: View) {
                val workoutSearch = this@WorkoutsFragment.view?.findViewById<TextInputEditText>(R.id.workouts_search)
                workoutSearch?.clearFocus()
            }
        }
    }

}
