/*
 * Converts FitnessPlanState.WeekPlan to and from a JSON object with weekNumber, locale and
 * dailyPlans, using one Moshi adapter per property. fromJson gathers the three values, then calls
 * a reflected constructor that is cached after first use. It passes a mask whose bit 1 records
 * whether locale was read, so an absent locale takes its Kotlin default. toJson writes the three
 * properties back in the same order.
 */
package com.dormevan.thirtydayfitness.domain.fitnessplans

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Locale

class FitnessPlanState_WeekPlanJsonAdapter(moshi: Moshi) : JsonAdapter<FitnessPlanState.WeekPlan>() {
    /**
     * Indices 0, 1 and 2 here are the case numbers handled in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("weekNumber", "locale", "dailyPlans")
    private val weekNumberAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "weekNumber")
    private val localeAdapter: JsonAdapter<Locale> =
            moshi.adapter(Locale::class.java, emptySet(), "locale")
    private val dailyPlansAdapter: JsonAdapter<List<FitnessPlanState.DayPlan>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FitnessPlanState.DayPlan::class.java),
                    emptySet(), "dailyPlans")
    @Volatile
    private var cachedConstructor: Constructor<FitnessPlanState.WeekPlan>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(FitnessPlanState.WeekPlan)"
    }

    override fun fromJson(reader: JsonReader): FitnessPlanState.WeekPlan {
        reader.beginObject()
        var weekNumber: Int? = null
        var locale: Locale? = null
        var dailyPlans: List<FitnessPlanState.DayPlan>? = null
        // A cleared bit tells the synthetic constructor that the defaulted parameter was read
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for any of the three properties throws, even for locale, which
                // may only be left out.
                0 -> weekNumber = weekNumberAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("weekNumber", "weekNumber", reader)
                1 -> {
                    locale = localeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("locale", "locale", reader)
                    // locale is constructor parameter 1, so clearing bit 1 (0xfffffffd) marks it
                    // as supplied; for {"weekNumber":2,"dailyPlans":[]} the mask stays -1 and the
                    // constructor substitutes its default locale.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> dailyPlans = dailyPlansAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("dailyPlans", "dailyPlans", reader)
            }
        }
        reader.endObject()
        // The parameter types are the three properties, the mask as a primitive int, and the
        // DEFAULT_CONSTRUCTOR_MARKER type; the lookup happens once and is reused.
        val localConstructor: Constructor<FitnessPlanState.WeekPlan> =
            cachedConstructor ?: FitnessPlanState.WeekPlan::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, Locale::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.cachedConstructor = it }
        // weekNumber and dailyPlans must be present or missingProperty throws; locale may be null
        // here, and the still-set mask bit makes the constructor replace it with its default.
        val instance =
            localConstructor.newInstance(
                    weekNumber ?: throw Util.missingProperty("weekNumber", "weekNumber", reader),
                    locale,
                    dailyPlans ?: throw Util.missingProperty("dailyPlans", "dailyPlans", reader),
                    mask, null)
        return instance
    }

    /**
     * Emits all three properties in order; a null value throws instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: FitnessPlanState.WeekPlan?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("weekNumber")
        weekNumberAdapter.toJson(writer, value_.weekNumber)
        writer.name("locale")
        localeAdapter.toJson(writer, value_.locale)
        writer.name("dailyPlans")
        dailyPlansAdapter.toJson(writer, value_.dailyPlans)
        writer.endObject()
    }
}
