/*
 * Builds the workout details list, picking one of twelve row holders from each item's type code.
 * getItemViewType reads the code, onCreateViewHolder maps it to a layout and holder, and
 * onBindViewHolder passes the item and the shared workoutState to that holder's bind. The
 * exercise, warm-up, cool-down, action-button and premium rows send taps and toggles to the
 * WorkoutDetailsListener given to the adapter. workoutState has to be set before any row is bound
 * or before a holder that takes it is created.
 */
package app.ui.workouts.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.extensions.makeGone
import app.extensions.show
import app.ui.workouts.details.WorkoutDetailsViewModel.WorkoutDetailsUiEntity.WorkoutState
import com.dormevan.thirtydayfitness.ui.workouts.details.model.WorkoutListModel as WorkoutListBuilder
import app.workout2.Exercise
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/**
 * The listener is passed to every interactive holder when it is created, so one listener serves
 * all rows of this adapter.
 */
class WorkoutDetailsAdapter(private val workoutDetailsListener: WorkoutDetailsListener) :
    RecyclerView.Adapter<WorkoutDetailsAdapter.WorkoutItemHolder>() {

    /**
     * Read in onBindViewHolder and in onCreateViewHolder for codes 5, 6 and 11. Reading it before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var workoutState: WorkoutState

    /**
     * Reassigning this list does not notify the RecyclerView, so the caller has to trigger a
     * refresh itself.
     */
    var items: List<WorkoutListBuilder.Item> = ArrayList()

    /**
     * One factory is shared by every exercise row: a 300 ms fade-in, with the fade-out of the
     * previous drawable turned off.
     */
    private val crossFadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build()

    override fun getItemCount() = items.size
    /**
     * The returned code arrives in onCreateViewHolder as viewType, so every item type's code must
     * match one of the branches there.
     */
    override fun getItemViewType(position: Int) =
        items[position].type.code

    override fun onBindViewHolder(holder: WorkoutItemHolder, position: Int) {
        val item = items[position]

        // The holder was created for this position's type code, yet each bind still checks the
        // item's class and does nothing if it doesn't match.
        holder.bind(item, workoutState)
    }

    /**
     * Each layout is inflated with attachToRoot false so the RecyclerView can attach it itself.
     * The casts require the root of each layout to be the stated class, otherwise a
     * ClassCastException is thrown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = parent.run {

        val inflater = LayoutInflater.from(parent.context)

        when (viewType) {

            0 -> WorkoutItemHolder.HeaderHolder(
                inflater.inflate(
                    R.layout.workout_header_item,
                    parent,
                    false
                ) as LinearLayout
            )
            1 -> WorkoutItemHolder.SectionTitleHolder(
                inflater.inflate(
                    R.layout.workout_circuit_header_item,
                    parent,
                    false
                ) as LinearLayout
            )
            2 -> WorkoutItemHolder.ExerciseHolder(
                inflater.inflate(R.layout.workout_set_item, parent, false) as ConstraintLayout,
                crossFadeFactory,
                workoutDetailsListener
            )
            3 -> WorkoutItemHolder.RestHolder(
                inflater.inflate(
                    R.layout.workout_rest_item,
                    parent,
                    false
                ) as LinearLayout
            )
            4 -> WorkoutItemHolder.SeparatorHolder(
                inflater.inflate(
                    R.layout.workout_circuit_separator_item,
                    parent,
                    false
                ) as LinearLayout
            )
            // Warm-up, cool-down and action-button holders also get the state current at creation,
            // but their bind uses the state passed on every bind.
            5 -> WorkoutItemHolder.WarmUpHolder(
                inflater.inflate(
                    R.layout.workout_warm_up_item,
                    parent,
                    false
                ) as LinearLayout,
                workoutState, workoutDetailsListener
            )
            6 -> WorkoutItemHolder.CoolDownHolder(
                inflater.inflate(
                    R.layout.workout_cool_down_item,
                    parent,
                    false
                ) as LinearLayout,
                workoutState, workoutDetailsListener
            )
            8 -> WorkoutItemHolder.FooterHolder(
                inflater.inflate(
                    R.layout.workout_circuit_footer_item,
                    parent,
                    false
                ) as LinearLayout
            )
            10 -> WorkoutItemHolder.EmptySeparatorHolder(
                inflater.inflate(
                    R.layout.workout_empty_separator_item,
                    parent,
                    false
                ) as LinearLayout
            )
            11 -> WorkoutItemHolder.ActionButtonsHolder(
                inflater.inflate(
                    R.layout.workout_action_buttons_item,
                    parent,
                    false
                ) as ConstraintLayout,
                workoutState,
                workoutDetailsListener
            )
            // Code 9 is the monetisation wall; the code-to-layout mapping does not follow numeric
            // order.
            9 -> {
                WorkoutItemHolder.PremiumHolder(
                    inflater.inflate(R.layout.monetisation_wall_item, parent, false) as ConstraintLayout,
                    workoutDetailsListener
                )
            }
            else -> WorkoutItemHolder.LineSeparatorHolder(
                inflater.inflate(
                    R.layout.workout_line_separator_item,
                    parent,
                    false
                ) as LinearLayout
            )
        }
    }

    /**
     * Only the exercise row sets a click listener on its root view. Clearing it here means a
     * recycled row doesn't react to taps with its old exercise before it is bound again.
     */
    override fun onViewRecycled(holder: WorkoutItemHolder) {
        holder.itemView.setOnClickListener(null)
    }

    abstract class WorkoutItemHolder(containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        /**
         * Called on every bind with the current item and state. Implementations must reset any
         * view they change, because holders are reused across items.
         */
        abstract fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState)

        class HeaderHolder(containerView: View) :
            WorkoutItemHolder(containerView) {

            private val titleView: TextView = containerView.findViewById(R.id.title)

            // Puts the header item's text in the title view. Any other item type leaves the view
            // unchanged.
            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
                if (item !is WorkoutListBuilder.HeaderItem) {
                    return
                }

                titleView.text = item.text
            }
        }

        class FooterHolder(containerView: View) :
            WorkoutItemHolder(containerView) {

            private val titleView: TextView = containerView.findViewById(R.id.title)

            /**
             * Shows the text of a time-capped circuit footer. Any other item type returns early
             * and leaves the view unchanged.
             */
            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
                if (item !is WorkoutListBuilder.CircuitTimeCappedFooterItem) {
                    return
                }

                titleView.text = item.text
            }
        }

        class SectionTitleHolder(containerView: View) :
            WorkoutItemHolder(containerView) {

            private val titleView: TextView = containerView.findViewById(R.id.title)

            /**
             * Shows the circuit header text. Any other item type leaves the view unchanged.
             */
            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
                if (item !is WorkoutListBuilder.CircuitHeaderItem) {
                    return
                }

                titleView.text = item.text
            }
        }

        class ExerciseHolder(
            containerView: View,
            private val factory: DrawableCrossFadeFactory,
            private val workoutDetailsListener: WorkoutDetailsListener
        ) : WorkoutItemHolder(containerView) {

            private val rootView: View = containerView

            private val titleView: TextView = containerView.findViewById(R.id.title)
            private val repetitionsView: TextView = containerView.findViewById(R.id.repetitions)
            private val imageView: ImageView =
                containerView.findViewById<ImageView>(R.id.image).apply {
                    // clipToOutline makes the image follow the outline of its background, for
                    // example rounded corners.
                    clipToOutline = true
                }
            private val replaceButton: View =
                containerView.findViewById<View>(R.id.replaceExercise)

            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
                if (item !is WorkoutListBuilder.SetItem) return
                // A set without an exercise clears what the row held before.
                val exercise = item.set.exercise
                if (exercise == null) {
                    titleView.text = null
                    // The application context ties the Glide request to the app's lifecycle rather
                    // than a fragment's. Clearing cancels any pending load so an image from the
                    // row's previous item can't appear later.
                    Glide.with(TDFApplication.appContext).clear(imageView)
                    replaceButton.setOnClickListener(null)
                    replaceButton.visibility = View.GONE
                    rootView.setOnClickListener(null)
                    return
                }

                titleView.text = exercise.name
                repetitionsView.text = item.repetitions

                // Loads the small preview, center-cropped, with the shared fade. Both the source
                // and the transformed result are cached on disk.
                Glide.with(TDFApplication.appContext)
                    .load(exercise.smallPreview)
                    .transform(CenterCrop())
                    .transition(DrawableTransitionOptions.withCrossFade(factory))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView)

                // Replacing an exercise is offered only while the workout is READY. In every other
                // state the button is hidden, but its earlier click listener stays attached.
                if (workoutState == WorkoutState.READY) {
                    replaceButton.visibility = View.VISIBLE
                    replaceButton.setOnClickListener { workoutDetailsListener.onReplaceExercise(item) }
                } else {
                    replaceButton.visibility = View.GONE
                }

                // A new listener is made on every bind, so a tap reports the exercise from the
                // latest bind.
                rootView.setOnClickListener(ExerciseClickListener(exercise, this, item, workoutState))
            }

            class ExerciseClickListener(
                private val exercise: Exercise,
                private val holder: ExerciseHolder,
                oldItem: WorkoutListBuilder.SetItem,
                oldState: WorkoutState
            ) : View.OnClickListener {

                /**
                 * Reports only the exercise id and ignores which view was tapped.
                 */
                override fun onClick(v: View) {
                    holder.workoutDetailsListener.onExerciseClicked(exercise.id)
                }
            }
        }

        class RestHolder(containerView: View) :
            WorkoutItemHolder(containerView) {

            private val durationView: TextView = containerView.findViewById(R.id.duration)

            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
                if (item !is WorkoutListBuilder.RestItem) {
                    return
                }

                // The duration is inserted into a string resource, so the unit and wording come
                // from the resource.
                durationView.text = durationView.context.getString(
                    R.string.workout_details_rest_duration,
                    item.restDuration
                )
            }
        }

        /**
         * Separator rows have fixed layouts; bind has nothing to update.
         */
        class SeparatorHolder(containerView: View) : WorkoutItemHolder(containerView) {
            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
            }
        }

        class EmptySeparatorHolder(containerView: View) : WorkoutItemHolder(containerView) {
            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
            }
        }

        class LineSeparatorHolder(containerView: View) : WorkoutItemHolder(containerView) {
            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
            }
        }

        class WarmUpHolder(
            containerView: View,
            workoutState: WorkoutState,
            private val workoutDetailsListener: WorkoutDetailsListener
        ) : WorkoutItemHolder(containerView) {

            private val toggle: SwitchCompat = containerView.findViewById(R.id.toggle)

            /**
             * The switch shows the item's warm-up expanded flag, reports changes as
             * onWarmUpToggled and can only be used while the state reports ready.
             */
            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
                if (item !is WorkoutListBuilder.WarmUpHeaderItem) return

                toggle.isChecked = item.warmUpExpanded
                toggle.setOnCheckedChangeListener { _, checked -> workoutDetailsListener.onWarmUpToggled(checked) }
                toggle.isEnabled = workoutState.isReady()
            }
        }

        class CoolDownHolder(
            containerView: View,
            workoutState: WorkoutState,
            private val workoutDetailsListener: WorkoutDetailsListener
        ) : WorkoutItemHolder(containerView) {

            private val toggle: SwitchCompat = containerView.findViewById(R.id.toggle)

            /**
             * Same as the warm-up row, but for the cool-down flag and onCoolDownToggled.
             */
            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
                if (item !is WorkoutListBuilder.CoolDownHeaderItem) return

                toggle.isChecked = item.coolDownExpanded
                toggle.setOnCheckedChangeListener { _, checked -> workoutDetailsListener.onCoolDownToggled(checked) }
                toggle.isEnabled = workoutState.isReady()
            }
        }

        class ActionButtonsHolder(
            containerView: View,
            workoutState: WorkoutState,
            private val workoutDetailsListener: WorkoutDetailsListener
        ) : WorkoutItemHolder(containerView) {

            private val markAsCompleteButton: TextView =
                containerView.findViewById(R.id.markAsCompleteButton)
            private val sendFeedbackButton: TextView =
                containerView.findViewById(R.id.sendFeedbackButton)

            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
                if (item !is WorkoutListBuilder.ActionButtonsItem) {
                    return
                }

                // Mark as complete is shown only for READY and SKIPPED and hidden for the other
                // three states. Feedback is always available.
                when (workoutState) {
                    WorkoutState.READY, WorkoutState.SKIPPED -> markAsCompleteButton.show()
                    WorkoutState.SCHEDULED, WorkoutState.COMPLETED, WorkoutState.REPLACE -> markAsCompleteButton.makeGone()
                }

                // Click listeners are set even when the button is hidden, so the button works
                // again as soon as it is shown on a later bind.
                markAsCompleteButton.setOnClickListener(ActionClickListener(Action.MARK_AS_COMPLETE, this))
                sendFeedbackButton.setOnClickListener(ActionClickListener(Action.SEND_FEEDBACK, this))
            }

            class ActionClickListener(
                private val action: Action,
                private val holder: ActionButtonsHolder
            ) : View.OnClickListener {
                /**
                 * The when covers both Action values, so every click reaches exactly one listener
                 * method.
                 */
                override fun onClick(v: View) = when (action) {
                    Action.MARK_AS_COMPLETE -> holder.workoutDetailsListener.onMarkAsComplete()
                    Action.SEND_FEEDBACK -> holder.workoutDetailsListener.onSendFeedback()
                }
            }
        }

        class PremiumHolder(
            containerView: View,
            private val workoutDetailsListener: WorkoutDetailsListener
        ) : WorkoutItemHolder(containerView) {
            private val premiumButton: TextView = containerView.findViewById(R.id.goPremium)

            /**
             * Only a MonetisationWallItem binds a listener; the button then calls onGoPremium on
             * each tap.
             */
            override fun bind(item: WorkoutListBuilder.Item, workoutState: WorkoutState) {
                if (item !is WorkoutListBuilder.MonetisationWallItem) return

                premiumButton.setOnClickListener {
                    workoutDetailsListener.onGoPremium()
                }
            }
        }

        /**
         * Chooses which listener method an ActionClickListener calls.
         */
        enum class Action {
            MARK_AS_COMPLETE,
            SEND_FEEDBACK
        }
    }
}
