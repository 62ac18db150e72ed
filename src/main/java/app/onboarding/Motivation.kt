/*
 * Maps each onboarding motivation to a display title and a picture for the motivation list. Each
 * constant carries a string label, and the enum is Serializable so its values can be passed along
 * as serializable data. getTitleResId supplies the titles and checks the gender for only two
 * constants, while getImageId supplies the pictures and ignores gender.
 */
package app.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.workout.entity.Gender
import com.dormevan.thirtydayfitness.R
import java.io.Serializable

/**
 * The motivations that the user can select during onboarding.
 */
enum class Motivation(val label: String) : Serializable {
    /**
     * Each label is its constant's name in lower case, for example FEELING_CONFIDENT has
     * feeling_confident.
     */
    FEELING_CONFIDENT("feeling_confident"),
    BEING_NOTICED("being_noticed"),
    BEING_ACTIVE("being_active"),
    GAINING_MUSCLE("gaining_muscle"),
    LOOKING_AMAZING("looking_amazing"),
    BEING_READY_FOR_SUMMER("being_ready_for_summer");

    @StringRes
    fun getTitleResId(gender: Gender?): Int =
        when (this) {
            // Only Gender.FEMALE picks the female title; any other gender, or null, falls through
            // to the male one.
            FEELING_CONFIDENT ->
                if (gender == Gender.FEMALE)
                    R.string.onboarding_motivation_step_feeling_confident_title_female
                else
                    R.string.onboarding_motivation_step_feeling_confident_title_male
            // Four constants return one fixed title whatever the gender.
            BEING_NOTICED -> R.string.onboarding_motivation_step_being_noticed_title_male
            BEING_ACTIVE ->
                if (gender == Gender.FEMALE)
                    R.string.onboarding_motivation_step_being_active_title_female
                else
                    R.string.onboarding_motivation_step_being_active_title_male
            GAINING_MUSCLE -> R.string.onboarding_motivation_step_gaining_muscle_title_male
            LOOKING_AMAZING -> R.string.onboarding_motivation_step_looking_amazing_title_female
            BEING_READY_FOR_SUMMER -> R.string.onboarding_motivation_step_being_ready_for_summer_title_female
        }

    /** The motivation's picture in the list. */
    @DrawableRes
    fun getImageId(): Int =
        when (this) {
            FEELING_CONFIDENT -> R.drawable.onboarding_motivation_confident
            BEING_NOTICED -> R.drawable.onboarding_motivation_noticed
            BEING_ACTIVE -> R.drawable.onboarding_motivation_active
            GAINING_MUSCLE -> R.drawable.onboarding_motivation_muscle
            LOOKING_AMAZING -> R.drawable.onboarding_motivation_amazing
            BEING_READY_FOR_SUMMER -> R.drawable.onboarding_motivation_summer
        }

    /**
     * The empty companion object lets extensions be declared on Motivation itself.
     */
    companion object
}
