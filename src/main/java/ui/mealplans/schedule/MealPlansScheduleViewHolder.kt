/*
 * Shows one schedule day in a list row: its date, a today marker, and a pager with one meal card
 * and one tab per meal. The bound ScheduleItem is kept in currentItem, which the tab mediator
 * reads for tab labels and the page callback reads to report selections, so bind sets it before
 * refreshing the adapter. Before any bind, tabs stay blank and selections go unreported.
 */
package ui.mealplans.schedule

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.args.LocaleResolver
import app.args.ParallaxPageTransformer
import app.args.today
import app.mealplans.schedule.model.ScheduleItem
import app.mealplans.today.MealPlanClickListener
import com.dormevan.thirtydayfitness.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.time.format.DateTimeFormatter

class MealPlansScheduleViewHolder(
    view: View,
    mealPlansClickListener: MealPlanClickListener,
    onItemPageSelected: (ScheduleItem, Int, Boolean) -> Unit,
) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView = view.findViewById(R.id.meal_plans_schedule_item_title)
    private val subtitleView: TextView = view.findViewById(R.id.meal_plans_schedule_item_title_2)
    private val tabLayout: TabLayout = view.findViewById(R.id.meal_plans_schedule_tablayout)
    private val viewPager: ViewPager2 = view.findViewById(R.id.meal_plans_schedule_viewpager)
    private val pagerAdapter = MealItemAdapter(mealPlansClickListener)

    private val dateFormatter =
        DateTimeFormatter.ofPattern("EE MMM d", LocaleResolver.supportedLocale)

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Never reset by bind; a swipe from page 0 to 1 reports (item, 1, true), then stores 1.
        private var previousPosition = 0

        override fun onPageSelected(position: Int) {
            currentItem?.let {
                onItemPageSelected(it, position, position != previousPosition)
                previousPosition = position
            }
        }
    }

    private var currentItem: ScheduleItem? = null

    init {
        viewPager.adapter = pagerAdapter
        viewPager.registerOnPageChangeCallback(pageChangeCallback)

        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            // Tab titles come from the bound schedule item
            currentItem?.let {
                // Indexes tabs by pager position, which lines up because the adapter items are
                // these same tabs mapped to their meals.
                val value = it.tabs[position].title.title.value
                tab.setText(value)
            }
        }.attach()

        viewPager.offscreenPageLimit = 1
        val pageMargins = viewPager.resources.getDimensionPixelSize(R.dimen.meal_plans_schedule_card_offset)
        viewPager.setPageTransformer(ParallaxPageTransformer(pageMargins))

        val locale = LocaleResolver.supportedLocale
        val dayFormatter = DateTimeFormatter.ofPattern("EEEE, MMM d", locale)
    }

    /**
     * Shows the day's date (marked when it is today) and its meals, one pager page and tab each,
     * starting at the first meal.
     */
    fun bind(item: ScheduleItem) {
        // Set first, so the tab mediator reacting to the adapter refresh below labels the tabs
        // from the new item.
        currentItem = item
        titleView.text = item.date.date.format(dateFormatter)
        // The empty branch clears a today marker left from an earlier bind of this recycled
        // holder.
        subtitleView.text = if (item.date.date == today()) subtitleView.context.getString(R.string.plan_week_today) else ""
        pagerAdapter.items = item.tabs.map { it.meal }
        pagerAdapter.notifyDataSetChanged()
        // Jumps back to the first meal without animation.
        viewPager.setCurrentItem(0, false)
    }
}
