/*
 * Shows the details of one exercise: a toolbar image with an exercise video over it, a numbered
 * list of description steps, text for body parts, tools and muscles, and an optional main action
 * button. The view model is built through Koin from the navigation arguments' load options, and
 * its uiState, imageFile and events LiveData drive the views. Each updatePlayer call either keeps
 * a player that is set to play when ready or builds a new ExoPlayer bound to the PlayerView.
 * onStop releases that player. The toolbar image fades out once the first video frame renders and
 * returns to full opacity on stop, error or refresh.
 */
package com.dormevan.thirtydayfitness.ui.exercises.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.LaunchActivity
import app.extensions.cancelAnimations
import app.extensions.setLightStatusBar
import app.di.playFileVideo
import app.exercisedetails.ExerciseDetailsFragmentArgs
import app.exercisedetails.ExerciseDetailsViewModel
import app.exercisedetails.ImageRequestListener
import app.ui.main.nav.Refreshable
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.dormevan.base.livedata.contentIfNotHandled
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.video.VideoListener
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

class ExerciseDetailsFragment : Fragment(), Refreshable {
  private val navArgsDelegate by navArgs<ExerciseDetailsFragmentArgs>()

  /**
   * Gates every playFileVideo call, both in updatePlayer and in the imageFile observer;
   * onCreateView resets it to false for each new view.
   */
  var shouldLoadVideo = false
  lateinit var viewModel: ExerciseDetailsViewModel

  /**
   * Null after onStop until the next updatePlayer call, so every use goes through a safe call.
   */
  var player: SimpleExoPlayer? = null
  /**
   * Undoes the fade that hides the toolbar image while video plays.
   */
  override fun refresh() {
    requireView().findViewById<ImageView>(R.id.toolbarBgImage).alpha = 1f
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Koin passes the navigation load options as the view model's constructor parameter.
    viewModel =
      getViewModel {
        parametersOf(navArgsDelegate.loadOptions)
      }

    // The analytics event is logged only on first creation, not when the fragment is recreated
    // with saved state.
    if (savedInstanceState == null) {
      val tracker = viewModel.metrics
      val exerciseId = viewModel.exerciseDetailsLoadOptions.exerciseId
      val exerciseSource = viewModel.exerciseDetailsLoadOptions.exerciseSource
      // the trigger follows the declaration order of the exercise source
      val trigger = when (exerciseSource.ordinal) {
        0 -> "workout_details"
        1 -> "library"
        2 -> "replace"
        else -> throw NoWhenBranchMatchedException()
      }
      tracker.logEvent(
        "exercise_explored",
        mapOf(
          "exercise_identifier" to exerciseId,
          "exercise_details_trigger" to trigger
        )
      )
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    shouldLoadVideo = false
    (activity as? LaunchActivity)?.let {
      it.setLightStatusBar(resources.getColor(android.R.color.transparent))
    }
    return inflater.inflate(R.layout.exercise_details_fragment, container, false)
  }

  /**
   * Counts errors since playback last reached state 3. With counts 0, 1 and 2 an error calls
   * updatePlayer again; from 3 on it only increments.
   */
  var errorRetryCount = 0

  override fun onStart() {
    super.onStart()
    // On first display onViewCreated has already built a player set to play when ready, so this
    // call keeps it; after onStop the player is null and a new one is built.
    updatePlayer()
  }

  override fun onStop() {
    super.onStop()
    // Stops a running fade so the image stays fully visible while no video is shown.
    requireView().findViewById<ImageView>(R.id.toolbarBgImage).cancelAnimations()
    requireView().findViewById<ImageView>(R.id.toolbarBgImage).alpha = 1f
    player?.playWhenReady = false
    player?.release()
    // Clearing the reference makes the next updatePlayer build a new player instead of touching a
    // released one.
    player = null
  }

  private fun updatePlayer() {
    // A player that is set to play when ready is kept as is; any other state, including no player at
    // all, releases the old one and builds a fresh player.
    if (player?.playWhenReady != true) {
      requireView().findViewById<ImageView>(R.id.toolbarBgImage).apply {
        cancelAnimations()
        alpha = 1f
      }

      // The old player is released before the reference is replaced.
      player?.release()
      activity?.applicationContext?.let { context ->
        val playerListener = object : VideoListener {
          override fun onRenderedFirstFrame() {
            // The callback can arrive after the fragment is detached, where requireView would
            // throw.
            if (!this@ExerciseDetailsFragment.isAdded) return

            // Playback pauses while the image starts a 125 ms fade to transparent, then resumes,
            // so the video shows through as the image disappears.
            player?.playWhenReady = false
            requireView().findViewById<ImageView>(R.id.toolbarBgImage)
              .animate()
              .alpha(0f)
              .setListener(null)
              .setDuration(125L)
            player?.playWhenReady = true
          }
        }
        // Built from the application context taken from the activity.
        val newPlayer = SimpleExoPlayer.Builder(context).build()
        player = newPlayer
        val eventListener = object : Player.EventListener {
          override fun onPlayerError(error: ExoPlaybackException) {
            requireView().findViewById<ImageView>(R.id.toolbarBgImage).alpha = 1f

            if (errorRetryCount < 3) {
              // This retry rebuilds only if the current player is not set to play when ready;
              // otherwise updatePlayer leaves it unchanged.
              updatePlayer()
            }
            errorRetryCount++
          }

          override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == 3) {
              errorRetryCount = 0
            }
          }

          override fun onPlaybackParametersChanged(f: PlaybackParameters) {}
        }
        // register the playback event listener
        // addListener keeps the same listener from being registered twice on this player.
        newPlayer.addListener(eventListener)
        // EventLogger with a null track selector writes the player's analytics events to the log.
        player?.let { currentPlayer ->
          val eventLogger = EventLogger(null)
          currentPlayer.addAnalyticsListener(eventLogger)
        }
        player?.playWhenReady = true

        (requireView().findViewById<PlayerView>(R.id.playerView)).apply {
          // Inside apply, a bare player would mean the PlayerView's own property, so the
          // fragment's player is named explicitly.
          player = this@ExerciseDetailsFragment.player
        }
        player?.addVideoListener(playerListener)
      }

      // Covers an image file that is already loaded when the player is built; the imageFile
      // observer covers files that arrive later.
      viewModel.imageFile.value?.let {
        if (shouldLoadVideo) {
          player?.playFileVideo(it)
        }
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The item animator is removed because each uiState emission redraws the whole list with
    // notifyDataSetChanged.
    requireView().findViewById<RecyclerView>(R.id.descriptionList).apply {
      layoutManager = LinearLayoutManager(this.context)
      adapter = DescriptionAdapter()
    }.itemAnimator = null

    requireView().findViewById<PlayerView>(R.id.playerView).hideController()
    requireView().findViewById<PlayerView>(R.id.playerView).apply {
      resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }
    // Must run after the view exists, since updatePlayer calls requireView.
    updatePlayer()

    requireView().findViewById<TextView>(R.id.mainActionButton)
      .setOnClickListener(ActionClickListener(viewModel))

    // The toolbar image cross-fades in over 300 ms when Glide finishes loading it.
    val bgOptions = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
    // Each emission is destructured into the state and the button's visibility, and it rewrites
    // every view on the screen.
    viewModel.uiState.observe(
      this.viewLifecycleOwner,
      Observer { (state, isMainActionButtonVisible) ->
        if (isMainActionButtonVisible) {
          requireView().findViewById<TextView>(R.id.mainActionButton).visibility = View.VISIBLE
        } else {
          requireView().findViewById<TextView>(R.id.mainActionButton).visibility = View.GONE
        }
        (
          if (isMainActionButtonVisible) {
            // The top padding leaves room for the button only while the button is visible.
            resources.getDimensionPixelSize(R.dimen.exercise_details_container_main_action_button_padding)
          } else {
            0
          }
          ).also { padding ->
          requireView().findViewById<ConstraintLayout>(R.id.exercise_details_container)
            .setPadding(0, padding, 0, 0)
        }

        requireView().findViewById<TextView>(R.id.toolbarTitleCollapsed).text =
          state.exercise.name

        // Loading with the application context keeps the request apart from the fragment's
        // lifecycle; ImageRequestListener gets this fragment.
        Glide.with(TDFApplication.appContext).load(state.exercise.largePreview)
          .transform(CenterCrop())
          .transition(DrawableTransitionOptions.with(bgOptions))
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .listener(ImageRequestListener(this))
          .into(requireView().findViewById<ImageView>(R.id.toolbarBgImage))

        (requireView().findViewById<RecyclerView>(R.id.descriptionList).adapter as? DescriptionAdapter)
          ?.also { adapter -> adapter.descriptions = (state.exercise.description.toMutableList()) }

        // The descriptions list is replaced as a whole, so the full list is redrawn.
        requireView().findViewById<RecyclerView>(R.id.descriptionList).adapter?.notifyDataSetChanged()

        // Names are joined with commas, for example "Legs, Core"; an empty list shows "-".
        requireView().findViewById<TextView>(R.id.repetitions).text =
          if (state.bodyParts.isNotEmpty()) state.bodyParts.map { it.name }
            .joinToString(separator = ", ") else "-"

        requireView().findViewById<TextView>(R.id.tools).text =
          if (state.tools.isNotEmpty()) state.tools.joinToString(separator = ", ") { it.name } else "-"

        requireView().findViewById<TextView>(R.id.musclesInvolvedContent).text =
          if (state.muscles.isNotEmpty()) state.muscles.map { it.name }.joinToString(separator = ", ") else "-"
      }
    )

    viewModel.imageFile.observe(
      this.viewLifecycleOwner,
      Observer { file ->
        file?.let {
          if (shouldLoadVideo) {
            player?.playFileVideo(it)
          }
        }
      }
    )

    viewModel.events.observe(
      this.viewLifecycleOwner,
      Observer {
        // An event already handled yields null and is skipped, so a re-observed event does not
        // navigate up twice.
        it.contentIfNotHandled ?: return@Observer
        findNavController().navigateUp()
      }
    )

    requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
      findNavController().navigateUp()
    }
  }

  private class ActionClickListener(
    private val viewModel: ExerciseDetailsViewModel
  ) : View.OnClickListener {
    override fun onClick(v: View) {
      val options = viewModel.exerciseDetailsLoadOptions
      // Only ReplaceAction starts a replacement; NoAction logs an error and any other option does
      // nothing.
      if (options is ExerciseDetailsLoadOptions.ReplaceAction) {
        // The coroutine runs in the view model's scope, so it is tied to the view model rather
        // than to this view.
        viewModel.viewModelScope.launch {
          viewModel.replaceExercise(options)
        }
      } else if (options is ExerciseDetailsLoadOptions.NoAction) {
        // should not happen
        Timber.e(
          "This action should not have button"
        )
      }
    }
  }

  inner class DescriptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by the uiState observer before each notifyDataSetChanged.
     */
    var descriptions = listOf<String>()

    inner class DescriptionViewHolder(v: ConstraintLayout) : RecyclerView.ViewHolder(v) {
      var titleView: TextView = v.findViewById(R.id.title)
      var numberView: TextView = v.findViewById(R.id.number)
    }

    override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
    ): RecyclerView.ViewHolder {
      return DescriptionViewHolder(
        LayoutInflater.from(parent.context)
          .inflate(R.layout.exercise_description_item, parent, false) as ConstraintLayout
      )
    }

    /**
     * Every row uses the same layout, so there is one view type.
     */
    override fun getItemViewType(position: Int) = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      (holder as DescriptionViewHolder).apply {
        titleView.text = descriptions[position]
        // Numbers start at 1, so position 0 shows "1".
        numberView.text = (position + 1).toString()
      }
    }

    override fun getItemCount() = descriptions.size
  }

  companion object {
    const val DEFAULT_POSITION = 0
  }
}
