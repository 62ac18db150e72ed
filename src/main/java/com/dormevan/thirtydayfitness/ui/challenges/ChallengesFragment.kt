/*
 * Shows a list of challenges under a collapsing app bar and opens a challenge's detail when its
 * card is tapped. onCreateView darkens the status bar, gets the view model and inflates the
 * layout. onViewCreated then fades the two titles as the app bar moves, installs the inner adapter
 * and observes the view model's rows. Each new row list is diffed against the adapter's current
 * items, the changes are dispatched, and only then is the list replaced. The adapter binds header
 * rows and challenge rows with two holder types, and it sets click handling only while a card is
 * attached.
 */
package com.dormevan.thirtydayfitness.ui.challenges

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.di.ActionChallengesToDetail
import app.di.LaunchActivity
import androidx.navigation.fragment.findNavController
import app.extensions.makeGone
import app.extensions.setDarkStatusBar
import app.extensions.setTintColors
import app.extensions.show
import app.challenges.ui.ChallengeDiffCallback
import app.challenges.ui.ChallengesViewModel
import app.challenge.rows.ChallengeRow
import app.challenge.rows.HeaderRow
import app.challenge.rows.Row

import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.material.appbar.AppBarLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ChallengesFragment : Fragment() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it.
     */
    lateinit var viewModel: ChallengesViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appBar = requireView().findViewById<AppBarLayout>(R.id.appBar)
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val maxScroll = appBarLayout.totalScrollRange
                // Fraction of the app bar that is collapsed, from 0 when expanded to 1 when
                // collapsed. For example, offset -60 with a range of 120 gives 0.5, so both titles
                // show at half opacity.
                val percentage = Math.abs(verticalOffset.toFloat() / maxScroll)

                // Looks up the fragment's current view on each offset change and does nothing once
                // that view is gone.
                this@ChallengesFragment.view?.findViewById<TextView>(R.id.pageTitle)?.let { pageTitle ->
                    pageTitle.setAlpha(1 - percentage)
                }

                // The collapsed title fades in as the page title fades out, so their alphas add up
                // to 1.
                this@ChallengesFragment.view?.findViewById<TextView>(R.id.toolbarTitleCollapsed)?.let { toolbarTitle ->
                    toolbarTitle.setAlpha(percentage)
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.challengesList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ChallengesAdapter()
        }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.items.observe(viewLifecycleOwner) { rowList ->
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.challengesList)
            recyclerView.adapter
                ?.let {
                    // If the adapter is of any other type, this update is dropped.
                    if (it !is ChallengesAdapter) {
                        return@observe
                    }

                    val rows = rowList.rows
                    val diffCallback = ChallengeDiffCallback(it.items, rows)
                    // The diff must be computed while items still holds the old rows, so the list
                    // is swapped only after the updates are dispatched. Move detection is on.
                    val diff = DiffUtil.calculateDiff(diffCallback, true)
                    diff.dispatchUpdatesTo(it)
                    it.items.clear()
                    it.items.addAll(rows)
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val activity = activity
        // The status bar is set to transparent only when the host is LaunchActivity.
        if (activity is LaunchActivity) {
            activity.setDarkStatusBar(resources.getColor(android.R.color.transparent))
        }
        // Obtained before the view exists, because onViewCreated observes its items.
        viewModel = getViewModel(ChallengesViewModel::class)
        return inflater.inflate(R.layout.challenges_fragment, container, false)
    }

    inner class ChallengesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Holds the rows last delivered by the view model. Positions index into it for view types,
         * binding and clicks.
         */
        var items: MutableList<Row> = mutableListOf()
        /**
         * A 300 ms fade, built once and reused for every card image.
         */
        val FadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build()

        inner class ChallengeViewHolder(
            v: ConstraintLayout): RecyclerView.ViewHolder(v), OnClickListener {

            val titleView = v.findViewById<TextView>(R.id.title)
            val bottomBar = v.findViewById<ViewGroup>(R.id.bottomBar)
            val imageView = v.findViewById<ImageView>(R.id.image)
            val progressBg = v.findViewById<View>(R.id.progressBg)
            val progressView = v.findViewById<View>(R.id.progress)
            val levelView = v.findViewById<TextView>(R.id.level)
            val bottomIconView = v.findViewById<ImageView>(R.id.bottomIcon)
            val bottomTitleView = v.findViewById<TextView>(R.id.bottomTitle)
            val bottomMessageView = v.findViewById<TextView>(R.id.bottomMessage)
            val overlayView = v.findViewById<View>(R.id.overlay)

            init {
                // Clips the card's children to the view's outline, so the image follows the card's
                // shape.
                v.clipToOutline = true
            }

            override fun onClick(v: View) {
                // Only challenge holders receive this listener, so the row at adapterPosition is
                // cast to ChallengeRow.
                val challenge = (items.get(adapterPosition) as ChallengeRow).challenge
                val challengeId = challenge.id
                val action = ActionChallengesToDetail(challengeId)
                // Navigates through the fragment's NavController and passes the challenge id.
                findNavController().navigate(action)
            }
        }

        inner class HeaderViewHolder(v: ConstraintLayout): RecyclerView.ViewHolder(v) {
            val titleView = v.findViewById<TextView>(R.id.title)
        }

        override fun getItemViewType(position: Int): Int {
            // The row type's code serves as the view type that onCreateViewHolder reads.
            return items.get(position).type.code
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 0 gets the header layout, and every other code gets the challenge card
            // layout.
            if (viewType == 0) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.challenge_list_header, parent, false) as ConstraintLayout

                return HeaderViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.challenge_list_item, parent, false) as ConstraintLayout

                return ChallengeViewHolder(view)
            }
        }

        /**
         * Binding is done in the payload overload below, which RecyclerView calls and which does
         * not call this one.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        }

        /**
         * Ignores the payload and rebinds the whole row. Holders are recycled, so each case shows
         * or hides views explicitly. A row with neither premium nor a workout hides the bottom
         * bar, the progress and the level. A row with a workout shows progress at percentComplete.
         * A premium row without a workout shows the completed look.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder, position: Int, payload: MutableList<Any>) {
            if (holder is ChallengeViewHolder) {
                val row = items.get(position) as ChallengeRow
                val challenge = row.challenge

                holder.titleView.setText(challenge.name)
                // Loads through the application context and caches both the original and the
                // transformed image on disk.
                Glide.with(TDFApplication.appContext).load(challenge.image)
                    .transform(CenterCrop())
                    .also {
                        it.transition(withCrossFade(FadeFactory))
                    }
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView)

                // Reset to the gradient on every bind, so a recycled holder does not keep the
                // completed color set in the premium branch.
                holder.overlayView.setBackground(
                    this@ChallengesFragment.resources.getDrawable(R.drawable.gradient_challenges_card))

                val isPremium = row.isPremium

                // The card then shows only its image and title.
                if (!isPremium && !row.hasWorkout) {
                    holder.bottomBar.makeGone()
                    holder.progressView.makeGone()
                    holder.progressBg.makeGone()
                    holder.levelView.makeGone()
                } else if (row.hasWorkout) {
                    // Available rows show the rest icon, and other rows show the fire icon.
                    if (row.isAvailable) {
                        holder.bottomIconView.setImageResource(R.drawable.ic_rest)
                    } else {
                        holder.bottomIconView.setImageResource(R.drawable.ic_fire)
                    }

                    holder.bottomMessageView.also {
                        it.show()
                        it.setText(row.message)
                    }

                    holder.bottomTitleView.makeGone()
                    holder.bottomBar.show()

                    holder.progressView.show()
                    (holder.progressView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // A fraction of the parent width, so 0.25 fills a quarter of the track.
                        // Reassigning layoutParams requests a layout so the new width takes
                        // effect.
                        matchConstraintPercentWidth = row.percentComplete
                        holder.progressView.layoutParams = this
                    }
                    holder.progressView.setTintColors(this@ChallengesFragment.resources.getColor(R.color.colorPrimary))

                    holder.progressBg.show()
                    // A level of 1 or lower hides the label. Level 3, for example, fills the
                    // challenges_level format with 3.
                    if (row.level > 1) {
                        holder.levelView.setText(String
                            .format(this@ChallengesFragment.getString(R.string.challenges_level), row.level))
                        holder.levelView.show()
                    } else {
                        holder.levelView.makeGone()
                    }
                } else if (isPremium) {
                    // Replaces the gradient set above with a flat completed color.
                    holder.overlayView.setBackground(
                        ColorDrawable(this@ChallengesFragment.resources.getColor(R.color.challenge_card_completed)))
                    holder.bottomIconView.setImageResource(R.drawable.ic_challenge_completed)
                    holder.bottomTitleView.show()
                    holder.bottomMessageView.also {
                        it.show()
                        it.setText(row.message)
                    }
                    holder.bottomBar.show()

                    holder.progressView.show()
                    (holder.progressView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // A premium row without a workout shows a full bar.
                        matchConstraintPercentWidth = 1.0f
                        holder.progressView.layoutParams = this

                    }
                    holder.progressView.setTintColors(Color.WHITE)
                    holder.progressBg.show()
                    if (row.level > 1) {
                        holder.levelView.setText(String
                            .format(this@ChallengesFragment.getString(R.string.challenges_level), row.level))
                        holder.levelView.show()
                    } else {
                        holder.levelView.makeGone()
                    }
                }
            } else if (holder is HeaderViewHolder) {
                // A holder that is not a challenge holder is a header, so its row is cast to
                // HeaderRow.
                val row = items.get(position) as HeaderRow
                holder.titleView.setText(row.title)
            }
        }

        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            // The safe cast passes null for header holders, which clears any listener on them.
            holder.itemView.setOnClickListener(holder as? ChallengeViewHolder)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            // Cleared on detach, so clicks are handled only while a card is attached.
            holder.itemView.setOnClickListener(null)
        }
    }
}
