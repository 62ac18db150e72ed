package app.json

import com.dormevan.base.json.LocalDateJsonAdapter
import com.dormevan.base.json.LocalDateTimeJsonAdapter
import com.dormevan.base.json.LocalTimeJsonAdapter
import com.dormevan.base.json.LocaleJsonAdapter
import com.dormevan.thirtydayfitness.domain.workouts.CircuitExerciseIndex
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.logic.workouts.repositories.CircuitExerciseIndexAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Date
import java.util.Locale
import kotlin.reflect.KClass

val moshi: Moshi = Moshi.Builder().addBaseAdapters().build()

/**
 * Short-hand for various standard adapter registrations
 */
fun Moshi.Builder.addBaseAdapters() = apply {
    // Registered last, so the type adapters added here take precedence over this reflective
    // factory.
    addLast(KotlinJsonAdapterFactory())
    // Each adapter is wrapped with nullSafe so JSON null decodes to null instead of reaching the
    // adapter.
    add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
    add(LocalDate::class.java, LocalDateJsonAdapter().nullSafe())
    add(LocalTime::class.java, LocalTimeJsonAdapter().nullSafe())
    add(LocalDateTime::class.java, LocalDateTimeJsonAdapter().nullSafe())
    add(Locale::class.java, LocaleJsonAdapter().nullSafe())
    // The stored workout infos: replaced-exercise keys as "<circuit>_<set>", and the sealed
    // sources and infos under a "type" label.
    add(CircuitExerciseIndex::class.java, CircuitExerciseIndexAdapter())
    add(
        PolymorphicJsonAdapterFactory.of(WorkoutSource::class.java, "type")
            .withSubtype(WorkoutSource.Plan::class.java, "plan")
            .withSubtype(WorkoutSource.Challenge::class.java, "challenge")
            .withSubtype(WorkoutSource.Library::class.java, "library")
            .withSubtype(WorkoutSource.History::class.java, "history")
    )
    add(
        PolymorphicJsonAdapterFactory.of(WorkoutInfo::class.java, "type")
            .withSubtype(WorkoutInfo.Current::class.java, "current")
            .withSubtype(WorkoutInfo.Completed::class.java, "completed")
    )
}

/**
 * Creates an new instance of the specified class and decodes
 * its JSON content in its fields. The decoding is executed according to the
 * the adapter pattern, see
 * [com.squareup.moshi.JsonAdapter]
 * for more on adapters.
 *
 * @param objectClass the class to decode
 * @param json the JSON-encoded message
 * @param lenient if `true` lenient parsing is enabled
 */
fun Moshi.fromJson(
    objectClass: KClass<*>,
    json: String,
    lenient: Boolean = false): Any? {
    // Throws if no adapter can be built for the class; a malformed string makes the adapter's
    // fromJson throw.
    val adapter = adapter(objectClass.java)
    return if (lenient) {
        adapter.lenient()
    } else {
        adapter
    }.fromJson(json)
}
