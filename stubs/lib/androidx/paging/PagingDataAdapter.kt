/* A stand-in for paging-runtime 3's PagingDataAdapter (paging-runtime 3 is not served; paging-common 3's
 * PagingDataPresenter is): only the members the meal-plan schedule uses. The presenter collects the pages and
 * loads more as items are read; this adapter tells the RecyclerView of each change it presents. */
package androidx.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    private val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            when (event) {
                // A new generation is diffed item by item (placeholders are null items).
                is PagingDataEvent.Refresh -> DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize() = event.previousList.size
                    override fun getNewListSize() = event.newList.size
                    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                        same(event.previousList.at(oldPosition), event.newList.at(newPosition), diffCallback::areItemsTheSame)
                    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                        same(event.previousList.at(oldPosition), event.newList.at(newPosition), diffCallback::areContentsTheSame)
                }).dispatchUpdatesTo(this@PagingDataAdapter)
                is PagingDataEvent.Prepend ->
                    replaced(0, event.oldPlaceholdersBefore, event.newPlaceholdersBefore + event.inserted.size)
                is PagingDataEvent.Append -> replaced(
                    event.startIndex, event.oldPlaceholdersAfter, event.inserted.size + event.newPlaceholdersAfter
                )
                is PagingDataEvent.DropPrepend ->
                    replaced(0, event.dropCount + event.oldPlaceholdersBefore, event.newPlaceholdersBefore)
                is PagingDataEvent.DropAppend ->
                    replaced(event.startIndex, event.dropCount + event.oldPlaceholdersAfter, event.newPlaceholdersAfter)
            }
        }
    }

    /** The item at position of the list with its placeholders, null for a placeholder; reading it may load more. */
    private fun PlaceholderPaddedList<T>.at(position: Int): T? =
        (position - placeholdersBefore).takeIf { it in 0 until dataCount }?.let { getItem(it) }

    private fun same(old: T?, new: T?, test: (T, T) -> Boolean) =
        if (old == null || new == null) old == null && new == null else test(old, new)

    /** Rows [start, start + oldCount) became [start, start + newCount). */
    private fun replaced(start: Int, oldCount: Int, newCount: Int) {
        val kept = minOf(oldCount, newCount)
        if (kept > 0) notifyItemRangeChanged(start, kept)
        if (newCount > kept) notifyItemRangeInserted(start + kept, newCount - kept)
        if (oldCount > kept) notifyItemRangeRemoved(start + kept, oldCount - kept)
    }

    /** Shows the pages of pagingData while lifecycle lasts, in place of those shown before. */
    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        lifecycle.coroutineScope.launch { presenter.collectFrom(pagingData) }
    }

    protected fun getItem(position: Int): T? = presenter[position]

    /** The items loaded so far, without asking for more. */
    fun snapshot(): ItemSnapshotList<T> = presenter.snapshot()

    override fun getItemCount(): Int = presenter.size
}
