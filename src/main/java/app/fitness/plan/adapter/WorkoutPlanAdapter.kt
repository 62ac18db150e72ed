/*
 * Renders a fitness plan as a list of day headers, workout cards, rest days and two footer rows,
 * diffed by PlanItemDiffCallback and given stable ids. Each DayItem subclass maps to one view
 * type, taken from its Java class hash, which onCreateViewHolder matches to pick a layout and a
 * PlanViewHolder subclass. Binding passes the whole DayItem, and each holder acts only on its own
 * subclass. Actions such as tapping a workout, marking it complete, resetting, replacing, giving
 * feedback or unlocking premium go to the PlanWeekActions listener passed in.
 */
package app.fitness.plan.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.args.LocaleResolver
import app.args.focusLabel
import app.args.formatDuration
import app.args.loadImage
import app.feature.home.DayItem
import app.di.setGreyedOut
import com.dormevan.thirtydayfitness.R
import com.google.android.material.button.MaterialButton
import java.time.format.DateTimeFormatter

class WorkoutPlanAdapter(private val listener: PlanWeekActions) :
    ListAdapter<DayItem, RecyclerView.ViewHolder>(PlanItemDiffCallback()) {

    /**
     * Stable ids let RecyclerView keep a view tied to its item across updates, so getItemId below
     * must return the same id for the same item every time.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Headers use the date's epoch day, so a header's id follows its calendar date. Workouts use
     * the hash of their scheduled id. Rest, footer and divider rows get the fixed constants 0, 1
     * and 2.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = getItem(position)) {
            is DayItem.FooterItem -> 1L
            is DayItem.NormalDayHeaderItem -> item.date.toEpochDay()
            is DayItem.TodayDayHeaderItem -> item.date.toEpochDay()
            is DayItem.WorkoutItem -> item.scheduledWorkout.id.hashCode().toLong()
            is DayItem.RestDayItem -> 0L
            is DayItem.DividerItem -> 2L
        }
    }

    /**
     * The runtime class hash is the view type. onCreateViewHolder compares against the same value,
     * so the two stay in step as long as each DayItem subclass has a branch there.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).javaClass.hashCode()
    }

    /**
     * The cast holds because every holder created in onCreateViewHolder extends PlanViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PlanViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Views are inflated without attaching to parent because RecyclerView attaches them
        // itself. A viewType with no branch throws IllegalStateException through error.
        return when (viewType) {
            DayItem.NormalDayHeaderItem::class.java.hashCode() -> {
                val view = inflater.inflate(R.layout.fitness_plan_normal_header_item, parent, false)
                DateHeaderViewHolder(view)
            }

            DayItem.TodayDayHeaderItem::class.java.hashCode() -> {
                val view = inflater.inflate(R.layout.fitness_plan_today_header_item, parent, false)
                TodayHeaderViewHolder(view)
            }

            DayItem.WorkoutItem::class.java.hashCode() -> {
                val view = inflater.inflate(R.layout.fitness_plan_workout_item, parent, false)
                WorkoutViewHolder(view, listener)
            }

            DayItem.RestDayItem::class.java.hashCode() -> {
                val view = inflater.inflate(R.layout.fitness_plan_rest_item, parent, false)
                RestViewHolder(view)
            }

            // FooterItem rows use the go-premium layout.
            DayItem.FooterItem::class.java.hashCode() -> {
                val view =
                    inflater.inflate(R.layout.fitness_plan_go_premium_item, parent, false)
                PremiumViewHolder(view, listener)
            }

            // DividerItem rows use the feedback footer layout.
            DayItem.DividerItem::class.java.hashCode() -> {
                val view = inflater.inflate(
                    R.layout.fitness_plan_feedback_footer_item,
                    parent,
                    false
                )
                FeedbackViewHolder(view, listener)
            }

            else -> error("Item not found! $viewType")
        }
    }

    /**
     * Common base that lets onBindViewHolder bind any row with one call. Subclasses receive the
     * whole DayItem and check its subclass themselves.
     */
    abstract class PlanViewHolder(
        containerView: View
    ) : RecyclerView.ViewHolder(containerView) {

        abstract fun bind(item : DayItem)

    }

    class FeedbackViewHolder(
        containerView: View,
        private val listener: PlanWeekActions
    ) : PlanViewHolder(containerView) {

        /**
         * The item is ignored. The click listener is attached again on each bind and replaces any
         * earlier one.
         */
        override fun bind(item: DayItem) {
            itemView.findViewById<Button>(R.id.feedback_button).setOnClickListener {
                listener.onFeedback()
            }
        }
    }

    class PremiumViewHolder(
        containerView: View,
        private val listener: PlanWeekActions
    ) : PlanViewHolder(containerView) {

        /**
         * Same pattern as the feedback row: the button only forwards to onUnlockPremium.
         */
        override fun bind(item: DayItem) {
            itemView.findViewById<MaterialButton>(R.id.unlock_premium).setOnClickListener {
                listener.onUnlockPremium()
            }
        }
    }

    class DateHeaderViewHolder(
        containerView: View
    ) : PlanViewHolder(containerView) {

        private val dateView = containerView.findViewById<TextView>(R.id.header_date)
        /**
         * Pattern "E d" gives a short weekday name and an unpadded day of month, for example "Mon
         * 5" in an English locale. It is built once per holder and reused on every bind.
         */
        private val formatter = DateTimeFormatter.ofPattern("E d", LocaleResolver.supportedLocale)

        override fun bind(item: DayItem) {
            if (item is DayItem.NormalDayHeaderItem) {
                dateView.text = item.date.format(formatter)
            }
        }
    }
    class TodayHeaderViewHolder(
        containerView: View
    ) : PlanViewHolder(containerView) {

        private val dateView = containerView.findViewById<TextView>(R.id.header_date)

        /**
         * Same output format as the normal header, but the formatter is built again on every bind.
         */
        override fun bind(item: DayItem) {
            if (item is DayItem.TodayDayHeaderItem) {
                val formatter =
                    DateTimeFormatter.ofPattern("E d", LocaleResolver.supportedLocale)
                dateView.text = item.date.format(formatter)
            }
        }
    }

    class WorkoutViewHolder(
        private val containerView: View,
        private val listener: PlanWeekActions
    ) : PlanViewHolder(containerView) {

        // allow for cached access to views
        private var viewCache: HashMap<Int, View>? = null

        /**
         * Looks a view up once and then serves it from viewCache, creating the map on first use.
         * The cast is unchecked, so asking for the wrong type fails with ClassCastException only
         * where the result is used.
         */
        private fun <T : View> findCachedView(id: Int): T {
            val cache = viewCache ?: hashMapOf<Int, View>().also { viewCache = it }

            val view = cache.getOrPut(id) { containerView.findViewById(id) }

            @Suppress("UNCHECKED_CAST")
            return view as T
        }

        /**
         * These lists are built while the holder is constructed. That works because viewCache is
         * declared above them, so its null initializer runs first and cannot wipe the cache
         * afterwards. Because of the cache, the same View objects appear in several lists.
         */
        private val activeViews = listOf(
            findCachedView<ImageView>(R.id.workout_menu),
            findCachedView<TextView>(R.id.workout_title),
            findCachedView<TextView>(R.id.workout_duration),
            findCachedView<ImageView>(R.id.workout_duration_icon),
            findCachedView<TextView>(R.id.workout_focus),
            findCachedView<ImageView>(R.id.workout_focus_icon)
        )

        /**
         * The active views plus the completed check icon. Toggling this list switches the whole
         * card between its visible states.
         */
        private val completedViews = listOf(
            findCachedView<ImageView>(R.id.workout_menu),
            findCachedView<TextView>(R.id.workout_title),
            findCachedView<TextView>(R.id.workout_duration),
            findCachedView<ImageView>(R.id.workout_duration_icon),
            findCachedView<TextView>(R.id.workout_focus),
            findCachedView<ImageView>(R.id.workout_focus_icon),
            findCachedView<ImageView>(R.id.workout_completed_check_icon)
        )

        /**
         * Shown while the menu of an unfinished workout is open.
         */
        private val menuViews = listOf(
            findCachedView<ImageView>(R.id.workout_exit_menu),
            findCachedView<LinearLayout>(R.id.workout_menu_options)
        )
        /**
         * Shown instead while the menu of a completed workout is open. The exit icon belongs to
         * both lists.
         */
        private val menuButtons = listOf(
            findCachedView<TextView>(R.id.workout_reset),
            findCachedView<ImageView>(R.id.workout_exit_menu)
        )

        /**
         * Returns the card to the closed-menu state of an unfinished workout. The overlay flags
         * encode state: isSelected marks completion and isActivated marks an open menu, so
         * false/false here means unfinished and closed.
         */
        private fun resetMenu() {
            menuViews.forEach { it.isVisible = false }
            activeViews.forEach { it.isVisible = true }
            findCachedView<View>(R.id.overlay).isSelected = false
            findCachedView<View>(R.id.overlay).isActivated = false
        }

        override fun bind(item: DayItem) {
            if (item is DayItem.WorkoutItem) {
                // The click handlers below capture isCompleted as it was at bind time. They do not
                // change it, so it changes only with the next bind.
                val workout = item.workout
                val isCompleted = item.scheduledWorkout.isCompleted
                findCachedView<ImageView>(R.id.workout_image).loadImage(item.workoutImage)
                findCachedView<ImageView>(R.id.workout_image).setGreyedOut(item.isDisabled)

                findCachedView<TextView>(R.id.workout_title).text = workout.name
                findCachedView<TextView>(R.id.workout_duration).text =
                    formatDuration(workout.duration)

                findCachedView<TextView>(R.id.workout_focus).text =
                    focusLabel(itemView.context, workout.focus)

                // The card starts closed: selected follows completion and activated is cleared.
                findCachedView<View>(R.id.overlay).isSelected = isCompleted
                findCachedView<View>(R.id.overlay).isActivated = false

                // Opens the menu. A completed card hides everything and shows reset and exit
                // (selected true, activated true). An unfinished card hides its active views and
                // shows the menu views (selected false, activated true).
                findCachedView<ImageView>(R.id.workout_menu).setOnClickListener {
                    if (isCompleted) {
                        completedViews.forEach { it.isVisible = false }
                        menuButtons.forEach { it.isVisible = true }
                        findCachedView<View>(R.id.overlay).isSelected = true
                        findCachedView<View>(R.id.overlay).isActivated = true

                    } else {
                        activeViews.forEach { it.isVisible = false }
                        menuViews.forEach { it.isVisible = true }
                        findCachedView<View>(R.id.overlay).isSelected = false
                        findCachedView<View>(R.id.overlay).isActivated = true
                    }
                }

                // Closes the menu and restores the completed or unfinished layout, mirroring the
                // branches of the open handler above.
                findCachedView<ImageView>(R.id.workout_exit_menu).setOnClickListener {
                    if (isCompleted) {
                        menuButtons.forEach { it.isVisible = false }
                        completedViews.forEach { it.isVisible = true }
                        findCachedView<View>(R.id.overlay).isSelected = true
                        findCachedView<View>(R.id.overlay).isActivated = false
                    } else {
                        resetMenu()
                    }
                }

                // Tapping the card itself forwards the item to onWorkoutTap.
                containerView.setOnClickListener {
                    listener.onWorkoutTap(item)
                }

                // Switches the card to the completed layout at once, before the listener handles
                // the change.
                findCachedView<TextView>(R.id.workout_mark_as_complete).setOnClickListener {
                    menuViews.forEach { it.isVisible = false }
                    completedViews.forEach { it.isVisible = true }
                    findCachedView<View>(R.id.overlay).isSelected = true
                    findCachedView<View>(R.id.overlay).isActivated = false
                    listener.onPlanCompleted(item)
                }

                // Both reset and replace close the menu first and then report the item.
                findCachedView<TextView>(R.id.workout_reset).setOnClickListener {
                    resetMenu()
                    listener.onPlanReset(item)
                }

                findCachedView<TextView>(R.id.workout_replace).setOnClickListener {
                    resetMenu()
                    listener.onPlanReplace(item)
                }

                // Holders are reused, so visibility left over from a previous item or an open menu
                // is cleared here. The menu is closed and the card's base layout is rebuilt.
                menuViews.forEach { it.isVisible = false }
                menuButtons.forEach { it.isVisible = false }


                // Both branches skip the menu icon because its visibility is decided below from
                // the enable flags. For an unfinished item the completed list is hidden first and
                // the active list shown again, which leaves only the check icon hidden.
                if (isCompleted) {
                    completedViews.filter { it != findCachedView<ImageView>(R.id.workout_menu) }
                        .forEach { it.isVisible = true }
                } else {
                    completedViews.filter { it != findCachedView<ImageView>(R.id.workout_menu) }
                        .forEach { it.isVisible = false }
                    activeViews.filter { it != findCachedView<ImageView>(R.id.workout_menu) }
                        .forEach { it.isVisible = true }
                }

                // The menu icon appears when at least one of its actions is enabled. For example,
                // completion off and replace on still shows it, with only the replace entry
                // visible.
                if (item.isCompletionEnabled || item.isReplaceEnabled) {
                    findCachedView<ImageView>(R.id.workout_menu).isVisible = true
                } else {
                    findCachedView<ImageView>(R.id.workout_menu).isVisible = false
                }
                findCachedView<TextView>(R.id.workout_replace).isVisible = item.isReplaceEnabled
                findCachedView<TextView>(R.id.workout_mark_as_complete).isVisible =
                    item.isCompletionEnabled
                // The lock badge follows isLocked, independent of completion.
                findCachedView<ImageView>(R.id.workout_lock_badge).isVisible = item.isLocked

            }
        }
    }

    class RestViewHolder(
        containerView: View
    ) : PlanViewHolder(containerView) {

        /**
         * Nothing is set here, so the row shows the rest layout as inflated.
         */
        override fun bind(item: DayItem) {
        }
    }
}
