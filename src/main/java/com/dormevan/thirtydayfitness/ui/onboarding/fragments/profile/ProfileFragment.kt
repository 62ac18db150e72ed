/*
 * Runs an onboarding pager whose pages move only when code moves them, and shows the position in a
 * progress bar. The view model is fetched in onCreateView, so onViewCreated can read the
 * notification setting before it builds the adapter from it. The view model's next-page event
 * moves one page forward. Past the last page it opens the plan preview instead. The back arrow and
 * the system back press share one routine: it steps back a page, or pops this fragment from the
 * first page.
 */
package com.dormevan.thirtydayfitness.ui.onboarding.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.di.LaunchActivity
import android.widget.ImageView
import android.widget.TextView
import app.extensions.fadeInAndRun
import app.extensions.makeGone
import app.extensions.setStatusBarColor2
import com.dormevan.thirtydayfitness.ui.view.TDFProgressView
import app.onboarding.OnboardingViewModel
import app.onboarding.fragments.OnboardingPagerAdapter
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import org.koin.androidx.viewmodel.ext.android.getStateSharedViewModel

class ProfileFragment : Fragment() {
    private lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback
    private lateinit var viewModel: OnboardingViewModel
    /**
     * Each getter looks its view up again through requireView, so these work only while the view
     * exists and throw outside that span.
     */
    private val progress get() = requireView().findViewById<TDFProgressView>(R.id.progress)
    private val viewPager get() = requireView().findViewById<ViewPager2>(R.id.viewPager)
    private val back get() = requireView().findViewById<ImageView>(R.id.back)
    private val skip get() = requireView().findViewById<TextView>(R.id.skip)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? LaunchActivity)?.let {
            it.setStatusBarColor2(resources.getColor(android.R.color.transparent))
        }
        progress.clipToOutline = true
        // Read once, before the adapter is built, so the set of pages stays fixed for this view.
        val areNotificationsEnabled: Boolean = viewModel.areNotificationsEnabled
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // no op
            }

            override fun onPageSelected(position: Int) {
                // Progress counts pages from one: on a five-page adapter, position 0 shows 1 of 5.
                // With no adapter the total falls back to 1.
                progress.setProgress(
                    position + 1,
                    viewPager.adapter?.itemCount ?: 1
                )
            }
        }

        with(viewPager) {
            adapter = OnboardingPagerAdapter(this@ProfileFragment, areNotificationsEnabled)
            clipToPadding = false
            clipChildren = false
            // Swiping is off, so pages change only through showNextPageEvent and onBackRequested.
            // Three pages on each side of the current one stay created.
            isUserInputEnabled = false
            offscreenPageLimit = 3
            registerOnPageChangeCallback(pageChangeCallback)
        }

        back.setOnClickListener {
            onBackRequested()
        }

        skip.setOnClickListener {
            // Skip does not change pages here; it only posts the event for observers of
            // navigateBackEvent.
            viewModel.navigateBackEvent.value = Event(true)
        }

        viewModel.showNextPageEvent.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                viewPager.let {
                    val nextPage = it.currentItem + 1
                    // Elvis binds tighter than ==, so this compares against the item count. On
                    // page 3 of 4 items, nextPage is 4, so the plan preview opens instead of
                    // paging.
                    if (nextPage == it.adapter?.itemCount ?: 0) {
                        findNavController().navigate(ActionOnlyNavDirections(R.id.action_global_planPreviewFragment))
                    } else {
                        it.setCurrentItem(it.currentItem + 1, true)
                    }
                }
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            when (it) {
                true -> skip.fadeInAndRun()
                false -> skip.makeGone()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so it intercepts the system back
        // press only while the fragment is started. It runs the same logic as the back arrow.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            onBackRequested()
        }
    }

    private fun onBackRequested(): Unit = with(viewPager) {
        // previousPage lies in 0..currentItem whenever currentItem is at least 1. From page 2 it
        // moves to page 1; on page 0 it is -1, so the fragment is popped.
        when (val previousPage = currentItem - 1) {
            in 0..currentItem -> {
                setCurrentItem(previousPage, true)
            }

            else -> {
                findNavController().popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set here rather than in onViewCreated because onViewCreated reads it immediately. The class is
        // named: Koin 2.1.6's reified form keys the view model to this fragment, not to the pages' activity.
        viewModel = getStateSharedViewModel(OnboardingViewModel::class)
        return inflater.inflate(R.layout.onboarding_profile_fragment, container, false)
    }
}
