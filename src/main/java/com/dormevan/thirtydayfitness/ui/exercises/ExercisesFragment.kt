/*
 * Shows a searchable, filterable list of exercises whose app bar fades the search field as it
 * collapses. The view model is created in onCreateView and drives the screen in onViewCreated:
 * typed text goes to filterQuery, and each exercisesState emission is sorted by name, diffed
 * against the adapter's current items and pushed into ExerciseListAdapter. When the list is empty,
 * a single NoElements row replaces it; its button brings the search field back into view. Tapping
 * an exercise row opens its details, and one-shot messages from the view model open the filters
 * bottom sheet.
 */
package com.dormevan.thirtydayfitness.ui.exercises

import android.annotation.SuppressLint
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
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsLoadOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import app.util.Marker
import app.di.LaunchActivity as BaseActivity
import com.bumptech.glide.Glide
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel
import app.workout2.ExerciseWithRelations
import app.fitness.main.navigate
import app.di.startCountDownTimer
import app.exercises.actions.ExercisesDiffCallback
import app.exercises.actions.ExercisesViewModel
import app.exercises.actions.NameComparator
import app.exercises.source.ExerciseOrigin
import app.main.navigation.SharedViewModel
import app.extensions.hideKeyboard
import app.extensions.setStatusBarColor2 as setStatusBarColor
import app.extensions.showKeyboard

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

import kotlin.math.absoluteValue

/**
 * Hosts the list, search field and app bar; the viewModel field must be set in onCreateView before
 * onViewCreated reads it.
 */
class ExercisesFragment : Fragment() {

    private lateinit var viewModel: ExercisesViewModel

    /**
     * Last app bar offset seen, so the listener can tell whether the bar actually moved since the
     * previous callback.
     */
    private var lastScrollOffset = 0

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Resolves transparent against the activity theme and applies it only when the host is a
        // BaseActivity.
        val statusBarColor = ResourcesCompat.getColor(
            resources,
            android.R.color.transparent,
            activity?.theme
        )
        (activity as? BaseActivity)?.setStatusBarColor(statusBarColor)

        // The offset i is zero when fully expanded and grows in magnitude while collapsing, so
        // with a scroll range of 200 and i = -50 the ratio is 0.25 and the search field is drawn
        // at alpha 0.75.
        requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener { appBarLayout: AppBarLayout, i: Int ->
            val alpha = i.absoluteValue / appBarLayout.totalScrollRange.toFloat()
            requireView().findViewById<TextInputLayout>(R.id.exercises_search_layout)?.alpha = 1 - alpha
            // Any real movement of the bar drops focus from the search field, which in turn hides
            // the keyboard through the focus listener.
            if (i - lastScrollOffset != 0) {
                requireView().findViewById<TextInputEditText>(R.id.exercises_search)?.clearFocus()
            }
            lastScrollOffset = i
        }

        // Hides the keyboard from the fragment's root view once the search field loses focus
        requireView().findViewById<TextInputEditText>(R.id.exercises_search).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    view.hideKeyboard()
                }
            }

        // Tapping the title returns to the top of the list and fully expands the app bar, which
        // also makes the search field opaque again.
        requireView().findViewById<TextView>(R.id.exercises_toolbar_title).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.exerciseList).smoothScrollToPosition(0)
            requireView().findViewById<AppBarLayout>(R.id.appBar).setExpanded(true, true)
        }

        requireView().findViewById<RecyclerView>(R.id.exerciseList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ExerciseListAdapter()
            // Touching the list drops search focus; returning false leaves the touch unconsumed so
            // scrolling still works.
            setOnTouchListener { _, _ ->
                requireView().findViewById<TextInputEditText>(R.id.exercises_search)?.clearFocus()
                false
            }
        }

        requireView().findViewById<TextInputEditText>(R.id.exercises_search)
            .addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // A null text is sent as an empty query; only this callback forwards changes,
                    // the other two are empty.
                    viewModel.filterQuery(s?.toString() ?: "")
                }
            })

        requireView().findViewById<ImageView>(R.id.exercises_back).setOnClickListener {
            findNavController().popBackStack()
        }

        requireView().findViewById<ImageView>(R.id.exercises_filters).setOnClickListener {
            requireView().findViewById<TextInputEditText>(R.id.exercises_search)?.clearFocus()
            // The filter icon is refreshed from hasFilterChanges right after asking to open the
            // filters.
            viewModel.navigateToFilters()
            requireView().findViewById<ImageView>(R.id.exercises_filters).setImageResource(
                if (viewModel.hasFilterChanges()) {
                    R.drawable.ic_filter_active
                } else {
                    R.drawable.ic_filter_inactive
                },
            )
        }

        viewModel.exercisesState.observe(viewLifecycleOwner) {
            val adapter = requireView().findViewById<RecyclerView>(R.id.exerciseList).adapter as? ExerciseListAdapter
            if (adapter != null) {
                // Items are sorted with NameComparator before wrapping; an empty result becomes a
                // list holding only NoElements.
                val newList = it.exercises.sortedWith(NameComparator()).map { exercise -> Item.Exercise(exercise) }.toMutableList<Item>()
                if (it.exercises.isEmpty()) {
                    newList += Item.NoElements
                }
                // The diff compares the adapter's current items with the new list, with move
                // detection on, so it has to run before items is replaced.
                DiffUtil.calculateDiff(ExercisesDiffCallback(adapter.items, newList), true)
                    .dispatchUpdatesTo(adapter)
                val lastSize = adapter.items.size
                val newSize = newList.size
                adapter.items = newList
                // Jumps to the top only when the count changes and the old list was not empty,
                // e.g. 10 items filtered to 3, but not on the first fill from 0.
                if ((lastSize != 0) && (lastSize != newSize)) {
                    requireView().findViewById<RecyclerView>(R.id.exerciseList)
                        .scrollToPosition(0)
                }
            }
            requireView().findViewById<ImageView>(R.id.exercises_filters).setImageResource(
                if (viewModel.hasFilterChanges()) {
                    R.drawable.ic_filter_active
                } else {
                    R.drawable.ic_filter_inactive
                },
            )
            // With active filter changes the title shows the result count followed by the
            // exercises label; otherwise only the label.
            if (viewModel.hasFilterChanges()) {
                requireView().findViewById<TextView>(R.id.exercises_toolbar_title)
                    .text = "${it.exercises.size} ${getString(R.string.library_navbar_exercises)}"
            } else {
                requireView().findViewById<TextView>(R.id.exercises_toolbar_title)
                    .text = getString(R.string.library_navbar_exercises)
            }
        }

        viewModel.messages.observe(viewLifecycleOwner) {
            // getContentIfNotHandled makes each message open the filters bottom sheet at most
            // once, passing its content as the action argument.
            it.getContentIfNotHandled()?.let { query ->
                navigate(
                    ExercisesFragmentDirections.actionExercisesToExercisesFiltersBottomSheet(
                        query,
                    ),
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view model is built with the activity-scoped SharedViewModel as its parameter.
        viewModel = getViewModel<ExercisesViewModel> {
            parametersOf(getSharedViewModel<SharedViewModel>())
        }
        return inflater.inflate(R.layout.exercises_fragment, container, false)
    }

    /**
     * Row models for the list: one exercise per row, or the single NoElements placeholder for an
     * empty result.
     */
    @Keep
    sealed class Item : Marker {

        @Keep
        data class Exercise(val exercise: ExerciseWithRelations) : Item() {
            @Keep
            companion object : Marker
        }

        @Keep
        object NoElements : Item()
    }

    /**
     * Inner class so binding and clicks can reach the fragment's view, navigation and strings.
     */
    inner class ExerciseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Replaced wholesale by the state observer after each diff is dispatched; all positions
         * index into this list.
         */
        var items: List<Item> = mutableListOf()
        /**
         * Fades each loaded image in over 300 ms without also fading out the previous drawable.
         */
        val fadeTransition = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build()

        /**
         * The view type is the item's ordinal; onCreateViewHolder treats only NoElements' ordinal
         * specially and builds an exercise row for any other value.
         */
        override fun getItemViewType(position: Int) = items[position].ordinal

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            if (viewType == Item.NoElements.ordinal) {
                return NoElementsViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.library_no_elements_item,
                        parent,
                        false,
                    ) as LinearLayout,
                )
            }
            return ExerciseViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.exercise_list_item,
                    parent,
                    false,
                ) as ConstraintLayout,
            )
        }

        /**
         * Left empty because binding is done in the payloads overload, which RecyclerView calls
         * instead.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>,
        ) {

            when (holder) {
                is ExerciseViewHolder -> {
                    // The cast holds because only exercise-type positions get an
                    // ExerciseViewHolder.
                    val exercise = (items[position] as Item.Exercise).exercise
                    holder.titleView.text = exercise.exercise.name
                    // Shows the exercise's body part names separated by spaces, for example "Chest
                    // Arms", in the repetitions view.
                    holder.repetitionsView.text = exercise.bodyParts.joinToString(" ") { it.name }

                    // Loads the small preview centred inside the view; DiskCacheStrategy.ALL keeps
                    // both source and transformed images on disk.
                    Glide.with(holder.imageView.context).load(exercise.exercise.smallPreview).transform(CenterInside())
                        .transition(DrawableTransitionOptions.with(fadeTransition)).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageView)

                    // With no else branch, this when only compiles if it covers every
                    // DifficultyLevel, mapping each to one of five level icons.
                    holder.levelView.setImageResource(
                        when (exercise.exercise.level) {
                            DifficultyLevel.BEGINNER -> R.drawable.ic_level_one
                            DifficultyLevel.NOVICE -> R.drawable.ic_level_two
                            DifficultyLevel.INTERMEDIATE -> R.drawable.ic_level_three
                            DifficultyLevel.ADVANCED -> R.drawable.ic_level_four
                            DifficultyLevel.MASTER -> R.drawable.ic_level_five
                        },
                    )
                }
                is NoElementsViewHolder -> {
                    holder.messageView.text =
                        getString(R.string.library_exercises_no_results)
                    // Scrolls to the top and expands the bar, then after 150 ms shows the keyboard
                    // on the search field; view? is used because the fragment view may be gone by
                    // then.
                    holder.searchButton.setOnClickListener {
                        requireView().findViewById<RecyclerView>(R.id.exerciseList).smoothScrollToPosition(0)
                        requireView().findViewById<AppBarLayout>(R.id.appBar).setExpanded(true, true)
                        startCountDownTimer(150L) {
                            view?.findViewById<TextInputEditText>(R.id.exercises_search)
                                ?.run {
                                    showKeyboard()
                                }
                        }
                    }
                }
            }
        }

        override fun getItemCount() = items.size

        inner class ExerciseViewHolder(v: ConstraintLayout) : RecyclerView.ViewHolder(v), View.OnClickListener {

            /**
             * The non-null assertions fail fast if the row layout lacks any of these ids.
             */
            var titleView = v.findViewById<TextView>(R.id.title)!!
            var repetitionsView = v.findViewById<TextView>(R.id.repetitions)!!
            var imageView = v.findViewById<ImageView>(R.id.image)!!
            var levelView = v.findViewById<ImageView>(R.id.level)!!

            init {
                // Clips the image to the view's outline so the preview follows the background's
                // shape.
                imageView.clipToOutline = true
            }

            override fun onClick(v: View) {
                // NO_POSITION means the holder is being removed or the list is pending a layout,
                // so the click is ignored.
                val pos = adapterPosition
                if (pos == RecyclerView.NO_POSITION) return
                val exercise =
                    (items[pos] as Item.Exercise).exercise
                // Opens details for this exercise's id with no extra action, marking the library
                // as its origin.
                navigate(
                    ExercisesFragmentDirections.actionExercisesToDetails(
                        ExerciseDetailsLoadOptions.NoAction(
                            exercise.exercise.id,
                            ExerciseOrigin.LIBRARY,
                        ),
                    ),
                )
            }
        }

        inner class NoElementsViewHolder(v: LinearLayout) : RecyclerView.ViewHolder(v), View.OnClickListener {

            val messageView = v.findViewById<TextView>(R.id.no_elements_message)!!
            /**
             * Tapping it runs the search-recovery sequence set up in onBindViewHolder.
             */
            val searchButton = v.findViewById<TextView>(R.id.edit_search_button)!!

            override fun onClick(v: View) {
                // A tap on the placeholder row itself only drops focus from the search field.
                requireView().findViewById<TextInputEditText>(R.id.exercises_search)?.clearFocus()
            }
        }

        /**
         * Row click listeners are attached only while the holder is on screen.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            when (holder) {
                is ExerciseViewHolder -> {
                    holder.itemView.setOnClickListener(holder)
                }
                is NoElementsViewHolder -> {
                    holder.itemView.setOnClickListener(holder)
                }
            }
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            // Removes the listener so a detached holder no longer reacts to clicks.
            holder.itemView.setOnClickListener(null)
        }
    }
}
