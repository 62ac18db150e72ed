/*
 * Shows the onboarding page where the user picks one motivation from a list that depends on the
 * stored gender. The adapter is created with the view. Each user info passed to bindUserInfo picks
 * the visible list, redraws every row and enables Next only once a motivation is stored. Tapping a
 * row writes that choice into the user info and the view model, then redraws all rows so the
 * activated highlight moves to it.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.Motivation
import app.onboarding.OnboardingUserInfo
import app.workout.entity.Gender
import com.dormevan.thirtydayfitness.R

class MotivationFragment : OnboardingFragment(R.layout.onboarding_motivation_fragment) {
  companion object {
    @JvmField
    val UNSET_INDEX = 0
  }

  /**
   * Created anew in each onViewCreated. The adapter reads its list and userInfo from fields that
   * bindUserInfo overwrites.
   */
  var motivationAdapter: MotivationAdapter? = null
  override val nextButton
    get() = view!!.findViewById<TextView>(R.id.motivation_Next)

  /**
   * Stops any scroll still in progress while the page is paused.
   */
  override fun onPause() {
    super.onPause()
    view?.findViewById<RecyclerView>(R.id.motivationsList)?.stopScroll()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    motivationAdapter = MotivationAdapter()
    view.findViewById<RecyclerView>(R.id.motivationsList).apply {
      layoutManager = LinearLayoutManager(context)
      adapter = motivationAdapter
    }
  }

  override fun bindUserInfo(userInfo: OnboardingUserInfo) {
    motivationAdapter?.userInfo = userInfo
    // The gender selects the list. For example, FEMALE shows extraMotivations (FEELING_CONFIDENT,
    // LOOKING_AMAZING, BEING_READY_FOR_SUMMER, BEING_ACTIVE), and a null gender shows no rows at
    // all.
    motivationAdapter?.visibleMotivations = when (userInfo.genderBackup) {
      null -> listOf()
      Gender.MALE -> motivationAdapter?.motivations!!
      Gender.FEMALE -> motivationAdapter?.extraMotivations!!
    }
    // The whole list may have been swapped, so every row is rebound rather than single items.
    motivationAdapter?.notifyDataSetChanged()
    nextButton.isEnabled = getUserInfo()?.motivation != null
  }

  override fun allowsSkip(): Boolean {
    return false
  }

  inner class MotivationAdapter : RecyclerView.Adapter<MotivationAdapter.MotivationViewHolder>() {

    val motivations = listOf(
        Motivation.FEELING_CONFIDENT,
        Motivation.BEING_NOTICED,
        Motivation.BEING_ACTIVE,
        Motivation.GAINING_MUSCLE
    )

    val extraMotivations = listOf(
        Motivation.FEELING_CONFIDENT,
        Motivation.LOOKING_AMAZING,
        Motivation.BEING_READY_FOR_SUMMER,
        Motivation.BEING_ACTIVE
    )

    /**
     * Until the first bindUserInfo call the adapter shows the extraMotivations list.
     */
    var visibleMotivations = extraMotivations
    var userInfo: OnboardingUserInfo? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MotivationViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.onboarding_motivation_list_item,
                    parent,
                    false
                ) as ConstraintLayout
        )

    /**
     * Left empty because RecyclerView binds through the payload overload below, which does all the
     * work and ignores the payloads.
     */
    override fun onBindViewHolder(holder: MotivationViewHolder, position: Int) {}

    override fun onBindViewHolder(holder: MotivationViewHolder, position: Int, payloads: MutableList<Any>) {
      val item = visibleMotivations[position]
      holder.titleView.setText(item.getTitleResId(userInfo?.genderBackup))
      // A null gender counts as not female, so rows then get the male description texts.
      val isFemale = userInfo?.genderBackup == Gender.FEMALE
      // FEELING_CONFIDENT and BEING_ACTIVE have gendered descriptions. Each of the other
      // motivations has only one description string.
      val descId = when (item) {
        Motivation.FEELING_CONFIDENT -> {
          if (isFemale) R.string.onboarding_motivation_step_feeling_confident_description_female
          else R.string.onboarding_motivation_step_feeling_confident_description_male
        }
        Motivation.BEING_NOTICED -> R.string.onboarding_motivation_step_being_noticed_description_male
        Motivation.BEING_ACTIVE -> {
          if (isFemale) R.string.onboarding_motivation_step_being_active_description_female
          else R.string.onboarding_motivation_step_being_active_description_male
        }
        Motivation.GAINING_MUSCLE -> R.string.onboarding_motivation_step_gaining_muscle_description_male
        Motivation.LOOKING_AMAZING -> R.string.onboarding_motivation_step_looking_amazing_description_female
        Motivation.BEING_READY_FOR_SUMMER -> R.string.onboarding_motivation_step_being_ready_for_summer_description_female
      }
      holder.subtitleView.setText(descId)

      holder.iconView.setImageResource(item.getImageId())

      // Only the row equal to the stored motivation is activated, so at most one row looks
      // selected.
      holder.container.isActivated = userInfo?.motivation == item
    }

    override fun getItemCount(): Int = visibleMotivations.size

    /**
     * Every row uses the same layout, so there is a single view type.
     */
    override fun getItemViewType(position: Int) = 0

    inner class MotivationViewHolder(v: ConstraintLayout) : RecyclerView.ViewHolder(v), View.OnClickListener {
      var container: ViewGroup = v.findViewById(R.id.container)
      var titleView: TextView = v.findViewById(R.id.title)
      var subtitleView: TextView = v.findViewById(R.id.subtitle)
      var iconView: ImageView = v.findViewById(R.id.icon)

      init {
        v.setOnClickListener(this)
        // Clips the row's children to the view's outline shape.
        v.clipToOutline = true
      }

      override fun onClick(v: View) {
        // adapterPosition is negative when the holder no longer maps to an item, for example
        // during a pending data change. Such taps are ignored.
        if (adapterPosition >= 0) {
          val motivation = visibleMotivations[adapterPosition]
          // With no current user info nothing is stored, but the rows are still redrawn.
          getUserInfo()?.let {
            updateUserInfo(it.copy(motivation = motivation))
            viewModel.storeMotivation(motivation)
          }
          notifyDataSetChanged()
        }
      }
    }
  }
}
