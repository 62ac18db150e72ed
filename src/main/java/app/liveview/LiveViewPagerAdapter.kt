/*
 * Supplies the live view pager with one fragment per workout plan item, picking the fragment class
 * from the item's runtime type. The items list is replaced from outside, and the adapter never
 * notifies itself, so callers must call notifyDataSetChanged after setting it. Every page receives
 * its index as ARG_POSITION and the workout id as ARG_WORKOUT_ID.
 */
package app.liveview

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.live.cooldown.CooldownCompleteFragment
import app.live.rest.RestFragment
import app.liveview.item.set.SetItemFragment
import app.liveview.warmupready.WarmupReadyFragment
import app.liveview.warmupstart.WarmupStartFragment
import app.liveview.workoutcomplete.WorkoutCompleteFragment
import workout.overview.WorkoutPlan as LiveViewListModel

/**
 * Pager adapter for the live view.
 */
class LiveViewPagerAdapter(fragment: Fragment, private val workoutId: String) :
    FragmentStateAdapter(fragment) {

    /**
     * List of items to show.
     */
    var items: List<LiveViewListModel.Item> = emptyList()

    /**
     * Return the number of pages.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Return the page at the given index.
     *
     * @param position Page index.
     */
    override fun createFragment(position: Int): Fragment {
        // The type checks run in order and the first match wins. The fragment classes do not
        // follow the item names: TitleItem opens WarmupReadyFragment, CoolDownItem opens
        // WorkoutCompleteFragment and FinishItem opens CooldownCompleteFragment. Any other item
        // type throws IllegalArgumentException, so a new item type needs its own branch here.
        return when {
            // A position outside 0 until items.size throws IndexOutOfBoundsException on this first
            // lookup.
            items[position] is LiveViewListModel.TitleItem -> {
                val fragment = WarmupReadyFragment()
                // Values passed through the arguments Bundle survive fragment recreation by the
                // system, which constructor parameters would not.
                fragment.arguments = Bundle().apply {
                    putInt("ARG_POSITION", position)
                    putString("ARG_WORKOUT_ID", workoutId)
                }
                fragment
            }
            items[position] is LiveViewListModel.SetItem -> {
                val fragment = SetItemFragment()
                fragment.arguments = Bundle().apply {
                    putInt("ARG_POSITION", position)
                    putString("ARG_WORKOUT_ID", workoutId)
                }
                fragment
            }
            items[position] is LiveViewListModel.RestItem -> {
                // Rest pages also receive the rest duration.
                val item = items[position] as LiveViewListModel.RestItem
                val fragment = RestFragment()
                fragment.arguments = Bundle().apply {
                    putInt("ARG_POSITION", position)
                    putString("ARG_WORKOUT_ID", workoutId)
                    // restSeconds is stored unchanged, so this key holds seconds.
                    putInt("ARG_DURATION", item.restSeconds)
                }
                fragment
            }
            items[position] is LiveViewListModel.CoolDownItem -> {
                val fragment = WorkoutCompleteFragment()
                fragment.arguments = Bundle().apply {
                    putInt("ARG_POSITION", position)
                    putString("ARG_WORKOUT_ID", workoutId)
                }
                fragment
            }
            items[position] is LiveViewListModel.WarmUpItem -> {
                val fragment = WarmupStartFragment()
                fragment.arguments = Bundle().apply {
                    putInt("ARG_POSITION", position)
                    putString("ARG_WORKOUT_ID", workoutId)
                }
                fragment
            }
            items[position] is LiveViewListModel.FinishItem -> {
                val fragment = CooldownCompleteFragment()
                fragment.arguments = Bundle().apply {
                    putInt("ARG_POSITION", position)
                    putString("ARG_WORKOUT_ID", workoutId)
                }
                fragment
            }
            else -> throw IllegalArgumentException("Unsupported live view fragment item.")
        }
    }
}
