package app.di

import app.goal.Goal
import app.onboarding.Motivation
import app.workout.entity.UserInfoEntity

/**
 * The plan goal that follows from the motivation chosen in onboarding: gaining muscle and being
 * active have their own goal, every other motivation is about losing weight. Without a motivation
 * the plan keeps the user active.
 */
fun UserInfoEntity.goalType(): Goal = when (motivation) {
    // The when is exhaustive, so a new Motivation fails to compile until it is given a goal.
    Motivation.GAINING_MUSCLE -> Goal.GAIN_MUSCLE
    // A null motivation gets the same goal as BEING_ACTIVE.
    Motivation.BEING_ACTIVE, null -> Goal.BE_ACTIVE
    Motivation.FEELING_CONFIDENT,
    Motivation.BEING_NOTICED,
    Motivation.LOOKING_AMAZING,
    Motivation.BEING_READY_FOR_SUMMER -> Goal.LOSE_WEIGHT
}
