/*
 * Five coarse difficulty tiers keyed by lowercase ids. levels() picks FitnessLevel entries by id
 * prefix, so NOVICE yields NOVICE_1 and NOVICE_2.
 */
package com.dormevan.thirtydayfitness.db.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = false)
enum class DifficultyLevel(val id: String) {
  BEGINNER("beginner"),
  NOVICE("novice"),
  INTERMEDIATE("intermediate"),
  ADVANCED("advanced"),
  MASTER("master");

  fun levels(): List<FitnessLevel> = FitnessLevel.values().filter { it.id.startsWith(id) }

  companion object {
    /**
     * Unknown ids throw NoSuchElementException.
     */
    fun fromId(id: String): DifficultyLevel {
      return DifficultyLevel.values().first { it.id == id }
    }
  }
}
