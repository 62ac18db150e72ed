/*
 * Lets the user toggle body areas to focus on, showing a male or a female set of buttons depending
 * on the stored gender. A click flips a button's activated flag, which serves as its selection
 * state, and then saveAreas rebuilds the whole area set from the visible gender's buttons and
 * writes it to the view model and the user info. bindUserInfo runs the other way, pushing the user
 * info back into the image, the group visibility and the button flags, and enables Next only when
 * at least one button of the current gender is activated. Views are looked up afresh on each
 * access through requireView, so they work only while the fragment's view exists.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.onboarding.BodyArea
import app.onboarding.OnboardingUserInfo
import app.extensions.hideKeyboard
import app.extensions.makeGone
import app.extensions.show
import app.workout.entity.Gender
import com.dormevan.thirtydayfitness.R

class AreasFragment : OnboardingFragment(R.layout.onboarding_areas_fragment) {
  /**
   * Filled in onViewCreated; bindUserInfo reads them for the Next button, so it must not run
   * before onViewCreated or the lateinit access throws.
   */
  private lateinit var femaleButtons: List<TextView>
  private lateinit var maleButtons: List<TextView>
  private val absMale get() = requireView().findViewById<TextView>(R.id.absMale)
  private val chestMale get() = requireView().findViewById<TextView>(R.id.chestMale)
  private val legsMale get() = requireView().findViewById<TextView>(R.id.legsMale)
  private val armsMale get() = requireView().findViewById<TextView>(R.id.armsMale)
  private val chestFemale get() = requireView().findViewById<TextView>(R.id.chestFemale)
  private val buttFemale get() = requireView().findViewById<TextView>(R.id.buttFemale)
  private val legsFemale get() = requireView().findViewById<TextView>(R.id.legsFemale)
  private val armsFemale get() = requireView().findViewById<TextView>(R.id.armsFemale)
  private val bellyFemale get() = requireView().findViewById<TextView>(R.id.bellyFemale)
  private val genderImage get() = requireView().findViewById<ImageView>(R.id.genderImage)
  private val groupMale get() = requireView().findViewById<View>(R.id.groupMale)
  private val groupFemale get() = requireView().findViewById<View>(R.id.groupFemale)

  override fun onResume() {
    super.onResume()
    view?.hideKeyboard()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    maleButtons = listOf(
      absMale,
      chestMale,
      legsMale,
      armsMale,
    )

    femaleButtons = listOf(
      chestFemale,
      buttFemale,
      legsFemale,
      armsFemale,
      bellyFemale,
    )

    // Toggling does not add or remove a single area; saveAreas recomputes the full set from every
    // button's flag each time.
    maleButtons.forEach { b ->
      b.setOnClickListener { v ->
        v.isActivated = !v.isActivated
        saveAreas()
      }
    }
    femaleButtons.forEach { b ->
      b.setOnClickListener { v ->
        v.isActivated = !v.isActivated
        saveAreas()
      }
    }
  }

  private fun saveAreas() {
    val areas = mutableSetOf<BodyArea>()
    // Only the stored gender's buttons are read, so flags on the hidden group are ignored; with no
    // gender the set stays empty and an empty set is still stored. Example: male with chest and
    // legs activated gives {CHEST, LEGS}.
    when (getUserInfo()?.genderBackup) {
      Gender.MALE -> {
        if (chestMale.isActivated) {
          areas.add(BodyArea.CHEST)
        }
        if (absMale.isActivated) {
          areas.add(BodyArea.ABS)
        }
        if (legsMale.isActivated) {
          areas.add(BodyArea.LEGS)
        }
        if (armsMale.isActivated) {
          areas.add(BodyArea.ARMS)
        }
      }
      Gender.FEMALE -> {
        if (chestFemale.isActivated) {
          areas.add(BodyArea.CHEST)
        }
        if (buttFemale.isActivated) {
          areas.add(BodyArea.BUTT)
        }
        if (legsFemale.isActivated) {
          areas.add(BodyArea.LEGS)
        }
        if (armsFemale.isActivated) {
          areas.add(BodyArea.ARMS)
        }
        if (bellyFemale.isActivated) {
          areas.add(BodyArea.BELLY)
        }
      }
      null -> {}
    }

    // If getUserInfo returns null, only the view model receives the new set.
    viewModel.storeAreas(areas)
    getUserInfo()?.let { updateUserInfo(it.copy(areas = areas)) }
  }

  override val nextButton: View
    get() = requireView().findViewById<TextView>(R.id.areas_Next)

  override fun bindUserInfo(userInfo: OnboardingUserInfo) {
    // Gender
    userInfo.genderBackup?.let {
      // Male and female body drawables
      genderImage.setImageResource(
        when (it) {
          Gender.MALE -> R.drawable.onboarding_body_male
          Gender.FEMALE -> R.drawable.onboarding_body_female
        },
      )
    }
    // With no gender both groups keep whatever visibility they already had.
    when (userInfo.genderBackup) {
      Gender.MALE -> {
        groupFemale.makeGone()
        groupMale.show()
      }
      Gender.FEMALE -> {
        groupMale.makeGone()
        groupFemale.show()
      }
      null -> {}
    }

    // Components
    absMale.isActivated =
      userInfo.areas.contains(BodyArea.ABS)
    // Both button sets are driven from one set, so a shared area such as CHEST or LEGS activates
    // the male and female button alike, while ABS only affects the male set and BUTT and BELLY
    // only the female set.
    chestMale.isActivated =
      userInfo.areas.contains(BodyArea.CHEST)

    chestFemale.isActivated =
      userInfo.areas.contains(BodyArea.CHEST)
    buttFemale.isActivated =
      userInfo.areas.contains(BodyArea.BUTT)
    legsFemale.isActivated =
      userInfo.areas.contains(BodyArea.LEGS)
    legsMale.isActivated =
      userInfo.areas.contains(BodyArea.LEGS)
    armsFemale.isActivated =
      userInfo.areas.contains(BodyArea.ARMS)
    armsMale.isActivated =
      userInfo.areas.contains(BodyArea.ARMS)
    bellyFemale.isActivated =
      userInfo.areas.contains(BodyArea.BELLY)

    // The gender comes from the view model's current user info rather than the userInfo argument;
    // when it is null the Next button's enabled state is left unchanged. Example: female with only
    // BELLY selected enables Next.
    when (viewModel.userInfo.value?.genderBackup) {
      Gender.MALE -> nextButton.isEnabled = maleButtons.any { it.isActivated }
      Gender.FEMALE -> nextButton.isEnabled = femaleButtons.any { it.isActivated }
      null -> {}
    }
  }

  /**
   * This step cannot be skipped.
   */
  override fun allowsSkip(): Boolean = false
}
