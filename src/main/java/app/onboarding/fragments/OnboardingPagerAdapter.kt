/*
 * Supplies the onboarding pages to a ViewPager2 in a fixed order. The page at each position is
 * created by reflection from its class. There are ten pages, and an eleventh reminders page is
 * added when includeExtra is true.
 */
package app.onboarding.fragments

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardingPagerAdapter(fragment: Fragment, val includeExtra: Boolean) :
    FragmentStateAdapter(fragment) {

  /**
   * newInstance needs a no-argument constructor, which the page classes shown here provide.
   */
  override fun createFragment(position: Int): Fragment = items[position].newInstance()

  override fun getItemCount(): Int = items.size

  /**
   * The getter builds a new list on every access, so getItemCount and createFragment each rebuild
   * it.
   */
  val items: List<Class<out OnboardingFragment>>
    get() =
        mutableListOf(
            GenderFragment::class.java,
            AreasFragment::class.java,
            MotivationFragment::class.java,
            NameFragment::class.java,
            AgeFragment::class.java,
            HeightFragment::class.java,
            CurrentWeightFragment::class.java,
            TargetWeightFragment::class.java,
            ActivityLevelFragment::class.java,
            WorkoutDaysFragment::class.java
        ).apply {
          if (includeExtra) {
            add(SmartRemindersFragment::class.java)
          }
        }
}
