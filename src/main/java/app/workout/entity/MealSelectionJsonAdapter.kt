package app.workout.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * Moshi finds this adapter through MealSelection's @JsonClass(generateAdapter = true); the sealed
 * class itself cannot be read reflectively. The subtype is written under "type", and CustomMeals
 * keeps its meals.
 */
class MealSelectionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MealSelection>() {
  /**
   * create returns null for a type it was not built for. The type and the empty annotation set
   * match the factory here, so the cast gets a real adapter.
   */
  @Suppress("UNCHECKED_CAST")
  private val delegate: JsonAdapter<MealSelection> =
      PolymorphicJsonAdapterFactory.of(MealSelection::class.java, "type")
          .withSubtype(MealSelection.CustomMeals::class.java, "custom_meals")
          .withSubtype(MealSelection.LunchAndDinner::class.java, "lunch_and_dinner")
          .withSubtype(MealSelection.BreakfastAndLunch::class.java, "breakfast_and_lunch")
          .create(MealSelection::class.java, emptySet(), moshi) as JsonAdapter<MealSelection>

  override fun toString(): String = "GeneratedJsonAdapter(MealSelection)"

  /**
   * No fallback is set, so a missing or unknown "type" label throws JsonDataException instead of
   * returning null.
   */
  override fun fromJson(reader: JsonReader): MealSelection? = delegate.fromJson(reader)

  override fun toJson(writer: JsonWriter, value: MealSelection?) {
    delegate.toJson(writer, value)
  }
}
