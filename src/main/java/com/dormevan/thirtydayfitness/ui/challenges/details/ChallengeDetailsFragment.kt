/*
 * Shows one challenge's detail screen: a collapsing header with the challenge image, title and
 * description, a status area with start and unlock buttons, and a grid of day circles. onCreate
 * gets the view model for the challenge id from the navigation arguments, and onViewCreated relies
 * on it being set there. onViewCreated wires the header fade, sizes the grid, then redraws
 * everything from uiState and moves to a workout on navigationEvents. The adapter and its view
 * holders read viewModel.uiState.value when they bind or handle a tap, so bindings and taps follow
 * the latest state.
 */
package com.dormevan.thirtydayfitness.ui.challenges.details

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.dpToPx
import app.util.getScreenWidth
import app.di.ActionChallengeToWorkout
import app.di.LaunchActivity
import app.extensions.makeGone
import app.extensions.setStatusBarColor2
import app.extensions.show
import app.extensions.showDialog
import app.challenges.details.ChallengeDetailsFragmentArgs
import app.challenges.details.ChallengeDetailsViewModel
import app.challenge.summary.ChallengeListItem
import app.challenge.summary.ListItem
import app.challenges.details.OpenWorkoutDetailsAction
import app.challenges.details.OpenWorkoutHistoryAction
import app.challenges.details.StartNextLevelAction
import app.paywall.unlock.UnlockCondition
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import kotlin.math.abs
import kotlin.math.pow

/**
 * The layout is passed to the Fragment constructor, so the base class inflates it and no
 * onCreateView override is needed.
 */
class ChallengeDetailsFragment : Fragment(R.layout.challenge_details_fragment) {

    /**
     * Lazily reads the arguments bundle; only challengeId is used, in onCreate.
     */
    private val navArgs: ChallengeDetailsFragmentArgs by navArgs()
    /**
     * Assigned in onCreate, which runs before onViewCreated, so every observer and listener set up
     * there can use it; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ChallengeDetailsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? LaunchActivity)?.setStatusBarColor2(resources.getColor(android.R.color.transparent))

        // verticalOffset runs from 0 when the header is fully expanded to minus totalScrollRange
        // when it is fully collapsed, so factor moves from 0 to 1.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener {
                appBarLayout, verticalOffset ->
            val factor = abs(verticalOffset / appBarLayout.totalScrollRange.toFloat())
            // Cubing makes the text fade faster than the scrim appears: with a range of 400 and an
            // offset of -200, factor is 0.5, the text alpha is 0.125 and the scrim alpha is 0.5.
            description?.alpha = (1f-factor).pow(3f)
            topBar?.alpha = (1f-factor).pow(3f)
            scrimOverlay?.alpha = factor
        })

        dayList.layoutManager = GridLayoutManager(dayList.context, columnCount)
        // Starts with no days; the uiState observer fills it.
        dayList.adapter = DayListAdapter()

        val lp = dayList.layoutParams
        val c = dayList.context
        val basePadding = dpToPx(c, 12)
        // Width the grid needs, in pixels: five 68dp items plus five 16dp gaps is 420dp, and the
        // 1.2 factor below makes it 504dp.
        val columnsWidth = dpToPx(c, dayItemWidth) * columnCount
        val spacingWidth = dpToPx(c, dayItemSpacing) * columnCount
        val totalWidth = columnsWidth + spacingWidth
        val w = (totalWidth * 1.2).toInt()
        // The list itself fills its parent; centring is done with padding instead of a narrower
        // width.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT


        // Centres the grid horizontally when the screen is wider than it needs
        val excessiveSpace = if (getScreenWidth(c) > w) {
            ((getScreenWidth(c) - w) / 2f).toInt()
        } else {
            // On narrow screens only the 12dp base padding is applied.
            0
        }

        // Example: on a 1080px screen with w at 800px, excessiveSpace is 140, so the sides get the
        // base padding plus 140 each and the top gets 70; the bottom always keeps 90dp below the
        // last row.
        val p = basePadding + excessiveSpace
        dayList.setPadding(p,excessiveSpace/2,p,dpToPx(c, 90))
        // Assigning the params back makes the view request a new layout with them.
        dayList.layoutParams = lp



        // Every field on screen is redrawn from the whole state on each emission; a null state
        // leaves the screen as it is.
        viewModel.uiState.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }

            toolbarTitleCollapsed.text = it.challenge.name
            description.text = it.challenge.description
            // Loading with the application context means the request is not tied to this
            // fragment's lifecycle; DiskCacheStrategy.ALL keeps both the source and the cropped
            // result on disk, and the cross-fade lasts 300ms.
            Glide
                .with(TDFApplication.appContext)
                .load(it.challenge.image)
                .transform(CenterCrop())
                .transition(
                    DrawableTransitionOptions.withCrossFade(
                        DrawableCrossFadeFactory
                            .Builder(300)
                            .setCrossFadeEnabled(true)
                            .build()
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image)

            (dayList.adapter as? DayListAdapter)?.also { adapter ->
                adapter.days = it.items
                // Rebinds every circle; binding reads viewModel.uiState.value, which already holds
                // this state.
                dayList.adapter?.notifyDataSetChanged()
            }

            val state = it.state
            // Three looks: a finished challenge shows a green overlay and offers the next level,
            // state.level plus one; otherwise the button offers day daysCompleted plus one, for
            // example day 5 after 4 days, and an active streak only dims the message and shows the
            // rest icon.
            if (state.isChallengeComplete()) {
                topIcon.setImageResource(R.drawable.ic_challenge_completed)
                topMessage.alpha = 1f
                val greenOverlay = Color.parseColor("#A30CE38E")
                this.overlay.background = ColorDrawable(greenOverlay)
                this.startButton.text = String.format(getString(R.string.challenges_start_level), (state.level + 1))
            } else if(state.isStreakActive()) {
                topIcon.setImageResource(R.drawable.ic_rest)
                topMessage.alpha = 0.5f
                val darkOverlay = Color.parseColor("#B3000000")
                this.overlay.background = ColorDrawable(darkOverlay)
                this.startButton.text = String.format(getString(R.string.challenges_start_day), (state.daysCompleted + 1))
            } else {
                topIcon.setImageResource(R.drawable.ic_fire)
                topMessage.alpha = 1f
                val darkOverlay = Color.parseColor("#B3000000")
                this.overlay.background = ColorDrawable(darkOverlay)
                this.startButton.text = String.format(getString(R.string.challenges_start_day), (state.daysCompleted + 1))
            }

            topMessage.text = it.message

            // Exactly one of the two buttons is visible; the lock button is the one shown when
            // enabled is true, labelled with the next day number.
            if (it.enabled) {
                startButton.makeGone()
                lockButton.show()
                lockButton.text = String.format(getString(R.string.monetisation_unlock_day), (state.daysCompleted + 1))
            } else {
                startButton.show()
                lockButton.makeGone()
            }

            // The level label appears only from level 2 upward.
            if (state.level > 1) {
                level.show()
                level.text = String.format(getString(R.string.challenges_level), state.level)
            } else {
                level.makeGone()
            }
        }

        // Navigation happens only when getContentIfNotHandled returns a workout source.
        viewModel.navigationEvents.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.also { workoutSource ->
                val action = ActionChallengeToWorkout(workoutSource)
                findNavController().navigate(action)
            }
        }

        back.setOnClickListener {
            findNavController().navigateUp()
        }

        // Does nothing before the first state arrives; at exactly 30 completed days it starts the
        // next level, otherwise it opens the current day.
        startButton.setOnClickListener {
            viewModel.uiState.value?.also {
                if (it.state.daysCompleted == 30) {
                    viewModel.coroutineScope.launch { StartNextLevelAction(viewModel)() }
                } else {
                    startDay()
                }
            }
        }

        // Opens the paywall for a locked challenge, passing whether the subscription manager is
        // connected.
        lockButton.setOnClickListener {
            PayWallActivity.start(
                requireContext(),
                viewModel.subscriptionManager.isConnected(),
                UnlockCondition.LOCKED_CHALLENGE,
                false
            )
        }
    }

    /**
     * getViewModel passes the challenge id to the view model's factory.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getViewModel { parametersOf(navArgs.challengeId) }
        // Only logs on a fresh creation, so recreating the fragment from saved state does not
        // record the visit again.
        if (savedInstanceState == null) {
            viewModel.analytics.challengeExplored(viewModel.challengeId)
        }
    }

    /**
     * Shared by the start button and a tap on the current day's circle.
     */
    private fun startDay() {
        viewModel.coroutineScope.launch { OpenWorkoutDetailsAction(viewModel)() }
    }

    inner class DayListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Only drives the item count; binding and taps read items from uiState, so both lists are
         * expected to be the same length.
         */
        var days: List<ListItem> = emptyList()

        /**
         * The cast needs the item layout's root to be a ConstraintLayout, otherwise it throws
         * ClassCastException.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return DayViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(
                    R.layout.challenge_details_item,
                    parent,
                    false
                ) as ConstraintLayout
            )
        }

        override fun getItemCount(): Int {
            return days.size
        }

        /**
         * RecyclerView binds through the three-argument overload below, which is overridden
         * without calling this one, so this body is never reached from there.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            // Holders are recycled, so the number, circle and text colour are reset before the
            // state-specific look is applied; with no state yet, that default look stays.
            holder as DayViewHolder
            holder.title.text = (position + 1).toString()
            holder.circle.setBackgroundResource(R.drawable.challenge_day_circle)
            holder.title.setTextColor(resources.getColorStateList(R.color.challenge_day_circle_text_selector))
            val challengeState = viewModel.uiState.value ?: return
            // Locked days get the empty circle, blue number and lock badge, whatever their
            // position.
            if (challengeState.items[position] is ChallengeListItem) {
                holder.circle.setBackgroundResource(R.drawable.challenge_day_locked_empty_circle)
                holder.title.setTextColor(resources.getColorStateList(R.color.monetisation_smart_blue))
                holder.check.makeGone()
                holder.title.show()
                holder.lockBadge.show()
            } else {
                // Positions are zero-based: with 3 days completed, positions 0 to 2 show a check,
                // 3 is activated and selected as today, and 4 onward are selected only; these
                // flags drive the item's state-list drawables.
                val currentDay = challengeState.state.daysCompleted
                if (position < currentDay) {
                    holder.itemView.isActivated = false
                    holder.itemView.isSelected = false
                    holder.check.show()
                    holder.title.makeGone()
                    holder.lockBadge.makeGone()
                } else if (position == currentDay) {
                    holder.itemView.isActivated = true
                    holder.itemView.isSelected = true
                    holder.check.makeGone()
                    holder.title.show()
                    holder.lockBadge.makeGone()
                } else {
                    holder.itemView.isActivated = false
                    holder.itemView.isSelected = true
                    holder.check.makeGone()
                    holder.title.show()
                    holder.lockBadge.makeGone()
                }
            }
        }

        /**
         * The click listener exists only while the item is attached and is cleared on detach.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            holder.itemView.setOnClickListener(holder as? DayViewHolder)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            holder.itemView.setOnClickListener(null)
        }

        /**
         * Each holder is its own click listener; it resolves its day from adapterPosition when
         * tapped.
         */
        inner class DayViewHolder(v: ConstraintLayout) :
            RecyclerView.ViewHolder(v), View.OnClickListener {
            val title: TextView = v.findViewById(R.id.title)
            val check: ImageView = v.findViewById(R.id.check)
            val circle: ImageView = v.findViewById(R.id.circle)
            val lockBadge: ImageView = v.findViewById(R.id.lockBadge)

            override fun onClick(v: View) {
                val challengeState = viewModel.uiState.value ?: return
                // adapterPosition can be NO_POSITION (-1) while the list is changing; the tap is
                // then ignored.
                val index = adapterPosition
                if (index == RecyclerView.NO_POSITION) return
                // Locked days open the paywall
                if (challengeState.items[index] is ChallengeListItem) {
                    PayWallActivity.start(
                        requireContext(),
                        viewModel.subscriptionManager.isConnected(),
                        UnlockCondition.LOCKED_CHALLENGE,
                        false
                    )
                } else {
                    // A past day opens its history with the one-based day number and the current
                    // level, so index 1 opens day 2.
                    val currentDay = challengeState.state.daysCompleted
                    if (index < currentDay) {
                        viewModel.coroutineScope.launch {
                            OpenWorkoutHistoryAction(
                                viewModel,
                                (index + 1),
                                challengeState.state.level
                            )()
                        }
                    } else if (index == currentDay) {
                        // Today's circle behaves like the start button's day path.
                        startDay()
                    } else {
                        // A future day only shows an information dialog with a single OK button.
                        activity?.showDialog(
                            getString(R.string.challenges_future_day_title),
                            getString(R.string.challenges_future_day_message),
                            getString(R.string.ok),
                            null,
                            null,
                            null,
                            null,
                            null
                        )
                    }
                }
            }
        }

        /**
         * Every day uses one layout, so a single view type is returned.
         */
        override fun getItemViewType(position: Int): Int {
            return 0
        }

    }

    // The layout's views, looked up by id.
    private val appBar get() = requireView().findViewById<AppBarLayout>(R.id.appBar)
    /**
     * Each getter runs requireView and findViewById on every access, so touching one when the
     * fragment has no view throws IllegalStateException.
     */
    private val description get() = requireView().findViewById<TextView>(R.id.description)
    private val topBar get() = requireView().findViewById<View>(R.id.topBar)
    private val scrimOverlay get() = requireView().findViewById<View>(R.id.scrimOverlay)
    private val dayList get() = requireView().findViewById<RecyclerView>(R.id.dayList)
    private val toolbarTitleCollapsed get() = requireView().findViewById<TextView>(R.id.toolbarTitleCollapsed)
    private val image get() = requireView().findViewById<ImageView>(R.id.image)
    private val topIcon get() = requireView().findViewById<ImageView>(R.id.topIcon)
    private val topMessage get() = requireView().findViewById<TextView>(R.id.topMessage)
    private val overlay get() = requireView().findViewById<View>(R.id.overlay)
    private val startButton get() = requireView().findViewById<Button>(R.id.startButton)
    private val lockButton get() = requireView().findViewById<Button>(R.id.lockButton)
    private val level get() = requireView().findViewById<TextView>(R.id.level)
    private val back get() = requireView().findViewById<View>(R.id.back)

    /**
     * With 30 days and 5 columns the grid has 6 rows.
     */
    private val columnCount = 5

    /**
     * Sizes in dp, used only to work out how much room the grid needs.
     */
    private val dayItemWidth = 68
    private val dayItemSpacing = 16
}
