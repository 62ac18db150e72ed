/*
 * Ten ordered fitness levels, two per DifficultyLevel, each id being the tier id plus an
 * underscore suffix. Stepping between levels follows declaration order.
 */
package com.dormevan.thirtydayfitness.db.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = false)
enum class FitnessLevel(val id: String) {
  BEGINNER_1("beginner_1"),
  BEGINNER_2("beginner_2"),
  NOVICE_1("novice_1"),
  NOVICE_2("novice_2"),
  INTERMEDIATE_1("intermediate_1"),
  INTERMEDIATE_2("intermediate_2"),
  ADVANCED_1("advanced_1"),
  ADVANCED_2("advanced_2"),
  MASTER_1("master_1"),
  MASTER_2("master_2");

  /**
   * "advanced_2" becomes "advanced", which resolves back to ADVANCED.
   */
  fun difficultyLevel(): DifficultyLevel = DifficultyLevel.fromId(id = id.substringBefore('_'))

  /**
   * Clamped at the ends: MASTER_2.next() and BEGINNER_1.previous() return themselves.
   */
  fun next(): FitnessLevel = values().getOrNull(ordinal + 1) ?: values().last()

  fun previous(): FitnessLevel = values().getOrNull(ordinal - 1) ?: values().first()

  companion object {
    // Unknown ids throw.
    fun fromId(id: String): FitnessLevel {
      return FitnessLevel.values().first { it.id == id }
    }
  }
}
