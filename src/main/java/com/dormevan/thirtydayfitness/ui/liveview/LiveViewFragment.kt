/*
 * Runs a live workout as a ViewPager2 of item pages and keeps the header timer, progress bar,
 * close and sound controls in step with a LiveViewViewModel shared with the host activity. A page
 * transformer reads the tag on each page's first child and moves, scales and fades that page's
 * views according to its scroll position. A page-change callback stops the pager from settling
 * before the view model's furthest position or more than one page past its current position, and
 * it reports settled pages back to the view model. View-model LiveData streams are handed to
 * observer classes that receive this fragment. Pausing the fragment, the close icon and the back
 * button each pause the workout at the current pager item first.
 */
package com.dormevan.thirtydayfitness.ui.liveview

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.marginBottom
import androidx.core.view.marginTop
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.di.isWarmUp
import app.fitness.main.navigate
import app.liveview.HeaderStateObserver
import app.liveview.HeaderTimerObserver
import app.liveview.ListUpdateObserver
import app.liveview.LiveViewPagerAdapter
import app.liveview.LiveViewViewModel
import app.liveview.NextPageObserver
import app.liveview.PagePositionObserver
import app.liveview.PreviousPageObserver
import app.liveview.ProgressPercentageObserver
import app.liveview.SoundIconObserver
import app.liveview.SourceNavigationObserver
import app.liveview.StartPageObserver
import app.liveview.WorkoutProgressObserver
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import app.extensions.fadeIn
import app.liveview.workoutInfo
import com.dormevan.thirtydayfitness.ui.view.TDFProgressView
import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LiveViewFragment : Fragment(R.layout.live_view_fragment) {
    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity. It is public
     * because the companion handler and the observer classes are given this fragment and read it.
     */
    val viewModel: LiveViewViewModel by sharedViewModel()

    /**
     * Each getter runs a fresh findViewById on every access. The requireView-based ones throw when
     * there is no view, either before onViewCreated or after onDestroyView.
     */
    private val viewPager get() = requireView().findViewById<ViewPager2>(R.id.viewPager)
    private val headerTimer get() = requireView().findViewById<TextView>(R.id.headerTimer)
    private val workoutProgress get() = requireView().findViewById<TDFProgressView>(R.id.workoutProgress)
    private val close get() = requireView().findViewById<ImageView>(R.id.close)
    private val sound get() = requireView().findViewById<ImageView>(R.id.sound)
    /**
     * header and finishBackground go through view? instead, so the page transformer gets null
     * rather than an exception when no view exists.
     */
    private val header get() = view?.findViewById<View>(R.id.header)
    private val finishBackground get() = view?.findViewById<View>(R.id.finishBackground)

    override fun onPause() {
        super.onPause()
        // Passes the page showing at pause time, so the view model knows which item was
        // interrupted.
        viewModel.pauseWorkout(viewPager.currentItem)
    }

    override fun onResume() {
        super.onResume()
        // A warm-up event is posted only when the current navigation destination's label matches
        // that string resource.
        if (findNavController().currentDestination?.label == getString(R.string.workout_details_start_workout)) {
            viewModel.warmUpEvent.value = Event(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both views start fully transparent so that fadeIn animates them up from zero.
        headerTimer.alpha = 0f
        headerTimer.fadeIn()
        viewPager.alpha = 0f
        viewPager.fadeIn()
        // Clips the progress view's drawing to its outline, so the fill cannot paint outside the
        // background shape.
        workoutProgress.clipToOutline = true
        close.setOnClickListener {
            handleCloseClick(this)
        }
        sound.setOnClickListener {
            // The choice reads the activity's static audioPlayer directly. Playing audio hides the
            // playback controls; otherwise they are shown.
            if (LiveViewActivity.audioPlayer.isPlaying) {
                viewModel.hidePlaybackControls()
            } else {
                viewModel.showPlaybackControls()
            }
        }
    }

    companion object {
        /**
         * Handles the close button interaction.
         */
        fun handleCloseClick(fragment: LiveViewFragment) {
            // Used by both the close icon and the back-press callback, and the workout is paused
            // before either branch. A null workoutState counts as not warm-up and leads to the
            // confirmation screen. During warm-up the quit is tracked and the activity is finished
            // with no confirmation.
            fragment.apply {
                viewModel.pauseWorkout(viewPager.currentItem)

                if (viewModel.workoutState.value?.isWarmUp() == true) {
                    viewModel.trackWarmUpQuit()
                    activity?.finish()
                } else {
                    navigate(LiveViewFragmentDirections.actionLiveToCloseConfirmation())
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The activity is only null-checked here and is not otherwise used; pager setup and
        // observer registration both depend on onViewCreated having already run.
        activity?.let { activity ->
            viewPager.apply {
                // The adapter is built from this fragment and the workout id taken from the view
                // model's workoutInfo.
                adapter = LiveViewPagerAdapter(
                    this@LiveViewFragment,
                    viewModel.workoutInfo.workoutId
                )
                // Turning off clipping lets translated pages and their children draw outside their
                // own bounds. Three off-screen pages per side stay attached, so the neighbours the
                // transformer moves are already measured.
                clipToPadding = false
                clipChildren = false
                offscreenPageLimit = 3
                // Runs for every attached page on each scroll frame. Position 0 is the settled
                // page, 1 the next page and -1 the previous one.
                setPageTransformer { page: View, position: Float ->
                    val pager = page.parent.parent as ViewPager2
                    val parent = pager.parent as ConstraintLayout
                    val parentHeight = parent.measuredHeight
                    val parentWidth = pager.width
                    // Offset is the height left after a square the width of the pager and the
                    // header are removed. Example: parent 1800px, width 1080px and header 200px
                    // give 520px; a null header counts as 0.
                    var offset = (parentHeight.toFloat() - parentWidth - (header?.measuredHeight ?: 0)).toInt()

                    // A negative offset becomes zero and is then lifted to the 80dp floor below.
                    // At density 3 that floor is 240px, so an offset of 100px becomes 240px.
                    if (offset < 0) offset = 0

                    if (offset < TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            80f,
                            TDFApplication.appContext.resources.displayMetrics
                        ).toInt()
                    ) offset =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            80f,
                            TDFApplication.appContext.resources.displayMetrics
                        ).toInt()

                    // The first child's tag picks the branch below. A page that is not a
                    // ViewGroup, has no children or has an unknown tag keeps the bottom padding
                    // and translation but gets no per-type changes.
                    val tag = (page as? ViewGroup)?.children?.firstOrNull()?.tag

                    // With offset 520, the page at position 1 moves up by 520px, so the next page
                    // shows in the band below the current one. Every page except the cool-down
                    // page is padded by offset at the bottom.
                    val translation = -offset * position
                    val padding = if (tag != "CoolDownCompleteItemFragment") offset else 0

                    page.setPadding(0, 0, 0, padding)
                    page.translationY = translation

                    when (tag) {
                        "SetItemFragment" -> {
                            val bottomTextContainer: ViewGroup = page.findViewById(R.id.bottomTextContainer)
                            val duration: TextView = page.findViewById(R.id.duration)
                            val subtitleText: TextView = page.findViewById(R.id.durationSubtitle)
                            val title: TextView = page.findViewById(R.id.title)
                            val overlay: View = page.findViewById(R.id.overlay)
                            val overlayCompleted: View = page.findViewById(R.id.overlayCompleted)
                            val countdownContainer: ViewGroup = page.findViewById(R.id.countdownContainer)

                            // Clamping 1 - position: position 0.3 gives 0.7, any position at 0.5
                            // or above gives 0.5, and negative positions give 1.
                            val clampedValue = (1 - position).coerceIn(0.5f, 1f)

                            // Bottom Container
                            bottomTextContainer.apply {
                                pivotX = 0f
                                pivotY = 0f
                                // The bottom container never shrinks below 80 percent, even when
                                // the title reaches 50 percent.
                                scaleX = clampedValue.coerceIn(0.8f, 1f)
                                scaleY = clampedValue.coerceIn(0.8f, 1f)
                            }
                            // Title
                            title.apply {
                                pivotX = 0f
                                // Pivoting at the title's bottom-left corner keeps that edge fixed
                                // while it scales.
                                pivotY = measuredHeight.toFloat()
                                scaleX = clampedValue
                                scaleY = clampedValue
                                // Position is clamped to 0..1, so the current and previous pages
                                // get no shift and the next page gets all of it. The shift moves
                                // the title toward the middle of the bottom padding band and
                                // allows for the scaled title and duration heights.
                                translationY =
                                    ((((padding / 2f) - measuredHeight / 2f) - this.marginTop) -
                                        (this.scaleX * measuredHeight + bottomTextContainer.scaleX * duration.measuredHeight) / 2f) *
                                        position.coerceIn(
                                            0f,
                                            1f
                                        )
                            }

                            // Bottom Container translation
                            bottomTextContainer.translationY =
                                (overlay.measuredHeight - title.bottom + title.translationY -
                                    bottomTextContainer.marginBottom -
                                    bottomTextContainer.measuredHeight) * (1 - position).coerceIn(0f, 1f) +
                                title.translationY

                            // Alpha
                            overlay.alpha = (position).coerceIn(0f, .7f)
                            // The overlay darkens up to 0.7 as a page moves down the stack. The
                            // subtitle is never more than half opaque and disappears by position
                            // 1.
                            subtitleText.alpha = (1 - position).coerceIn(0f, 0.5f)

                            // Countdown translation
                            countdownContainer.translationY =
                                position.coerceIn(0f, 1f).pow(1.5f) * page.measuredHeight

                            // Completed
                            overlayCompleted.alpha = if (position <= 0) {
                                // Fades the completed overlay in as the page leaves toward the
                                // previous slot: position -0.4 gives alpha 0.4, and -1 gives full
                                // opacity.
                                abs(position)
                            } else {
                                0f
                            }

                            // When the padding band is under 150dp there is less room. This block
                            // replaces the title transform set above with one that drops the
                            // scaled-height term and pivots at the vertical centre. It also fades
                            // the bottom container out as the page moves down.
                            if (padding < TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    150f,
                                    TDFApplication.appContext.resources.displayMetrics
                                ).toInt()
                            ) {
                                title.apply {
                                    translationY =
                                        (((padding / 2f) - measuredHeight / 2f) - this.marginTop) * position.coerceIn(
                                            0f,
                                            1f
                                        )
                                    pivotX = 0f
                                    pivotY = measuredHeight / 2f
                                    scaleX = clampedValue
                                    scaleY = clampedValue
                                }
                                bottomTextContainer.alpha = (1 - position).coerceIn(0f, 1f)
                                subtitleText.alpha = (1 - position).coerceIn(0f, 0.5f)
                            }
                        }
                        "RestItemFragment" -> {
                            // Views here are looked up as nullable and touched through ?., so a
                            // rest layout without one of these ids skips that view.
                            val circle = page.findViewById<RelativeLayout>(R.id.circle)
                            val rest = page.findViewById<TextView>(R.id.rest)
                            val restSmall = page.findViewById<TextView>(R.id.restSmall)
                            val timerSmall = page.findViewById<TextView>(R.id.timerSmall)

                            val swipeUp = page.findViewById<ImageView>(R.id.swipeUp)

                            // Alpha
                            circle?.alpha = (1 - position).coerceIn(0f, 1f)
                            rest?.alpha = (1 - position).coerceIn(0f, 1f)

                            // Translations
                            circle?.translationY =
                                position.coerceIn(0f, 1f).pow(2) * page.measuredHeight
                            rest?.translationY =
                                position.coerceIn(0f, 1f).pow(1.5f) * page.measuredHeight
                            // Translate up
                            swipeUp?.translationY =
                                position.coerceIn(0f, 1f) * page.measuredHeight
                            // Alpha
                            restSmall?.alpha = (position).coerceIn(0f, 1f)
                            timerSmall?.alpha = (position).coerceIn(0f, 1f)
                            // Translations
                            restSmall?.translationY =
                                (position.coerceIn(0f, 1f)) * ((padding / 2f) - restSmall.measuredHeight / 2f)
                            timerSmall?.translationY =
                                (position.coerceIn(0f, 1f)) * ((padding / 2f) - timerSmall.measuredHeight / 2f)
                        }
                        "WorkoutCompleteItemFragment" -> {
                            // Title, skip button and swipe hint slide down at squared, 1.5-power
                            // and linear rates. The top text is moved toward the padding band's
                            // centre, less its top margin.
                            val topText = page.findViewById<ViewGroup>(R.id.topText)
                            val workoutCompleteTitle = page.findViewById<View>(R.id.title)
                            val skipButton = page.findViewById<View>(R.id.skip)
                            val swipeUpText = page.findViewById<View>(R.id.swipeUpText)

                            val swipeUp = page.findViewById<View>(R.id.swipeUp)

                            workoutCompleteTitle?.translationY =
                                position.coerceIn(0f, 1f).pow(2) * page.measuredHeight
                            skipButton?.translationY =
                                position.coerceIn(0f, 1f).pow(1.5f) * page.measuredHeight
                            // Translate up
                            swipeUpText?.translationY =
                                position.coerceIn(0f, 1f) * page.measuredHeight
                            swipeUp?.translationY =
                                position.coerceIn(0f, 1f) * page.measuredHeight

                            topText?.translationY =
                                position.coerceIn(0f, 1f) * ((padding / 2f) - topText.measuredHeight / 2f - topText.marginTop)
                        }
                        "StartWorkoutItemFragment" -> {
                            // Follows the workout-complete branch without a skip button.
                            val topText = page.findViewById<ViewGroup>(R.id.topText)
                            val startWorkoutTitle = page.findViewById<View>(R.id.title)
                            val swipeUpText = page.findViewById<View>(R.id.swipeUpText)

                            val swipeUp = page.findViewById<View>(R.id.swipeUp)

                            // Translations
                            startWorkoutTitle?.translationY =
                                position.coerceIn(0f, 1f).pow(2) * page.measuredHeight
                            // Translate up
                            swipeUpText?.translationY =
                                position.coerceIn(0f, 1f) * page.measuredHeight
                            swipeUp?.translationY =
                                position.coerceIn(0f, 1f) * page.measuredHeight

                            // Translations
                            topText?.translationY =
                                position.coerceIn(0f, 1f) * ((padding / 2f) - topText.measuredHeight / 2f - topText.marginTop)
                        }
                        "StartWarmUpItemFragment" -> {
                            // Only the title and swipe hint move here; this page has no top text
                            // adjusted.
                            val warmUpTitle = page.findViewById<View>(R.id.title)
                            val swipeUpText = page.findViewById<View>(R.id.swipeUpText)
                            val swipeUp = page.findViewById<View>(R.id.swipeUp)

                            // Translations
                            warmUpTitle?.translationY =
                                position.coerceIn(0f, 1f).pow(2) * page.measuredHeight
                            swipeUpText?.translationY =
                                position.coerceIn(0f, 1f) * page.measuredHeight
                            swipeUp?.translationY = position.coerceIn(0f, 1f) * page.measuredHeight
                        }
                        "CoolDownCompleteItemFragment" -> {
                            // The cool-down page has no bottom padding, so its text is placed from
                            // the offset. At position 1 it moves by half the offset minus half the
                            // page height.
                            val endText = page.findViewById<ViewGroup>(R.id.topText)

                            endText?.translationY =
                                position.coerceIn(0f, 1f) * (offset / 2f + page.measuredHeight / 2f * -1)
                        }
                    }

                    // Called once per transformed page: a cool-down page makes the finish
                    // background fully visible, and any other page hides it.
                    if (tag == "CoolDownCompleteItemFragment") {
                        finishBackground?.alpha = 1f
                    } else {
                        finishBackground?.alpha = 0f
                    }
                }
                // Registered here and removed in onDestroyView, so it is attached only while the
                // pager view exists.
                registerOnPageChangeCallback(pageChangeCallback)
            }
        }
        // All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        // The list observer also receives the saved state bundle.
        viewModel.workoutListModel.observe(
            viewLifecycleOwner,
            ListUpdateObserver(this, savedInstanceState)
        )
        // Each observer gets this fragment and is paired with the event shown. The pairings follow
        // the constructor calls as written.
        viewModel.quitEvent.observe(viewLifecycleOwner, NextPageObserver(this))
        viewModel.resumeEvent.observe(viewLifecycleOwner, PreviousPageObserver(this))
        viewModel.pauseEvent.observe(viewLifecycleOwner, StartPageObserver(this))
        viewModel.coolDownEvent.observe(viewLifecycleOwner, SourceNavigationObserver(this))
        viewModel.timerText.observe(viewLifecycleOwner, HeaderTimerObserver(this))
        viewModel.currentSetProgress.observe(viewLifecycleOwner, ProgressPercentageObserver(this))
        viewModel.progressRange.observe(viewLifecycleOwner, WorkoutProgressObserver(this))
        viewModel.workoutState.observe(viewLifecycleOwner, HeaderStateObserver(this))
        viewModel.isWorkoutInProgress.observe(viewLifecycleOwner, SoundIconObserver(this))
        viewModel.currentPosition.observe(viewLifecycleOwner, PagePositionObserver(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to the fragment's lifecycle. While active it replaces the default back action with
        // the same pause-and-close handling as the close icon.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            handleCloseClick(this@LiveViewFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onActivityCreated, so the callback is not left on a pager
        // whose view is gone.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            // Checked once scrolling stops. With furthestPosition 4 and the pager resting on 3, it
            // animates forward to 4; only a page at or beyond furthest is reported as the new
            // position.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                if (viewPager.currentItem < viewModel.furthestPosition) {
                    viewPager.setCurrentItem(viewModel.furthestPosition, true)
                } else {
                    viewModel.onPositionChanged(viewPager.currentItem)
                }
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Dragging back before furthest snaps to the larger of furthest and current, with a
            // null current read as 0. Example: furthest 4, current 5 and position 3 jump to 5.
            if (position < viewModel.furthestPosition) {
                val currentPosition = viewModel.currentPosition.value ?: 0
                val positionToSet = if (viewModel.furthestPosition > currentPosition) {
                    viewModel.furthestPosition
                } else {
                    currentPosition
                }

                viewPager.setCurrentItem(positionToSet, true)
            } else {
                // Moving forward is limited to one page past the current position: with current 2,
                // reaching page 4 snaps back to 3.
                if (position > (viewModel.currentPosition.value ?: 0) + 1) {
                    viewPager.setCurrentItem(
                        (viewModel.currentPosition.value ?: 0) + 1,
                        true
                    )
                }
            }
        }

        override fun onPageSelected(position: Int) {
            // The view model is told first. Swiping is then disabled and turned back on after
            // 500ms in the fragment's lifecycleScope.
            viewModel.onPositionSelected(position)

            // Swiping stays blocked until the page change has settled
            viewPager?.isUserInputEnabled = false

            lifecycleScope.launch {
                delay(500)
                // The coroutine runs in the fragment's lifecycle rather than the view's, so the
                // view may already be gone after the delay. runCatching absorbs the exception that
                // requireView would then throw.
                runCatching {
                    viewPager?.isUserInputEnabled = true
                }
            }
        }
    }
}
