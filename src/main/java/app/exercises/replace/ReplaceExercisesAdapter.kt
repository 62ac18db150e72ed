/*
 * Shows the replace-exercise list in a RecyclerView made of exercise rows, a group header and an
 * empty placeholder. Each item's ordinal serves as its view type, and onCreateViewHolder matches
 * that number against the ordinal of each item kind to pick a layout. Only exercise rows are bound
 * with data. Row taps and check-button taps pass the exercise id to the two callbacks given at
 * construction.
 */
package app.exercises.replace

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.net.toUri
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.args.loadImage

import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExercisesListItem
import com.google.android.material.imageview.ShapeableImageView

class ReplaceExercisesAdapter(
    private val onItemClicked: (exerciseId: String) -> Unit,
    private val onItemCheckClicked: (exerciseId: String) -> Unit,
) : ListAdapter<ReplaceExercisesListItem, RecyclerView.ViewHolder>(ReplaceExerciseDiffCallback()) {

    override fun getItemViewType(position: Int) = currentList[position].ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder created by this adapter extends BaseViewHolder, so the cast holds; holders
        // other than ExerciseViewHolder need no binding.
        val baseViewHolder = holder as BaseViewHolder
        when (baseViewHolder) {
            is ExerciseViewHolder -> {
                // A row gets a divider only when another exercise follows it, and position 0 is
                // treated as last, so the first row never gets one. Testing itemCount - 1 first
                // keeps position + 1 inside the list. For example, with exercise, header,
                // exercise, exercise, positions 0 and 3 get no divider and position 2 gets one.
                val isLastElement = position == 0 ||
                        // end of real items: this is either the last element of the list
                        position == itemCount - 1 ||
                        // or the next item is the start of the header-portion with dummy items
                        getItemViewType(position + 1) ==
                        ReplaceExercisesListItem.AlternativeExercisesHeader.ordinal
                baseViewHolder.bind(
                    currentList[position] as ReplaceExercisesListItem.ExerciseListItem,
                    !isLastElement
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        when (viewType) {
            ReplaceExercisesListItem.AlternativeExercisesHeader.ordinal -> {
                GroupHeaderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.exercise_replace_group_header_item, parent, false)
                )
            }

            ReplaceExercisesListItem.ExerciseListItem.ordinal -> {
                ExerciseViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.exercise_replace_list_item, parent, false),
                    onItemClicked,
                    onItemCheckClicked
                )
            }

            ReplaceExercisesListItem.NoAlternativeExercisesItem.ordinal -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.exercise_replace_list_item_empty, parent, false)
                )
            }

            else -> throw IllegalStateException("unknown view type $viewType")
        }

    /**
     * Common base that lets onBindViewHolder cast every holder; containerView is the inflated row
     * view.
     */
    abstract class BaseViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)

    class ExerciseViewHolder(
        containerView: View,
        private val onItemClicked: (exerciseId: String) -> Unit,
        private val onItemCheckClicked: (exerciseId: String) -> Unit,
    ) : BaseViewHolder(containerView) {
        fun bind(item: ReplaceExercisesListItem.ExerciseListItem, showDivider: Boolean) =
            with(itemView) {
                val exercise = item.exercise
                // Listeners are set again on every bind, so a recycled holder reports the id of
                // the exercise it now shows.
                setOnClickListener { onItemClicked(exercise.id) }
                findViewById<ImageView>(R.id.check_button).setOnClickListener {
                    onItemCheckClicked(exercise.id)
                }

                // The activated state lets the check button's appearance follow whether this item
                // is checked.
                findViewById<ImageView>(R.id.check_button).isActivated = item.isChecked

                findViewById<ShapeableImageView>(R.id.exercise_item_image).loadImage(
                    exercise.smallPreview.toUri()
                )

                findViewById<TextView>(R.id.exercise_item_title).text = exercise.name

                // GONE rather than INVISIBLE, so a hidden divider takes up no space.
                findViewById<View>(R.id.exercise_item_divider).visibility =
                    if (showDivider) View.VISIBLE else View.GONE

                // subtitle.value is passed to getString, so it has to be a string resource id.
                findViewById<TextView>(R.id.exercise_item_subtitle).text = context.getString(item.subtitle.value)
            }
    }

    /**
     * Nothing is bound to the placeholder or header holders; they show their layouts as inflated.
     */
    class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView)

    class GroupHeaderViewHolder(itemView: View) : BaseViewHolder(itemView)

}
