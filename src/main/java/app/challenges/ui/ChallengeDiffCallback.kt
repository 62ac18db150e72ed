/*
 * Tells DiffUtil how an old and a new row list line up. Rows match when their type agrees and then
 * their header title or challenge id agrees. Contents are never reported equal, so every matched
 * row is rebound as a change with a fresh non-null payload.
 */
package app.challenges.ui

import androidx.recyclerview.widget.DiffUtil
import app.challenge.rows.ChallengeRow
import app.challenge.rows.HeaderRow
import app.challenge.rows.Row

class ChallengeDiffCallback(
    private val oldItems: List<Row>,
    private val newItems: List<Row>,
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        if (oldItem.type != newItem.type) return false

        // Rows that are neither headers nor challenges never match, so DiffUtil treats them as
        // removed and re-inserted.
        return when (oldItem) {
            is HeaderRow -> newItem is HeaderRow && newItem.title == oldItem.title
            is ChallengeRow -> newItem is ChallengeRow && newItem.challenge.id == oldItem.challenge.id
            else -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = false

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int) = Any()
}
