package com.dormevan.pico.domain.uploader.internal.network.retrofit

import com.dormevan.pico.domain.entities.network.PicoNetworkUser
import com.dormevan.pico.domain.entities.network.PicoNetworkUserJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Writes doubles that hold a whole number as integers: stored event data comes back from its JSON
 * with every number as a Double, and 3 is sent as 3 rather than 3.0.
 */
internal val BS_NUMBER_JSON_SERIALIZATION_ADAPTER: JsonAdapter.Factory = object : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Matches only unqualified double and Double. Returning null lets Moshi try the next
        // factory for every other type.
        if (annotations.isNotEmpty() || (type != Double::class.java && type != java.lang.Double::class.java)) return null
        return object : JsonAdapter<Double>() {
            /**
             * Reading is unchanged: whole numbers in the JSON still come back as Double.
             */
            override fun fromJson(reader: JsonReader): Double = reader.nextDouble()

            override fun toJson(writer: JsonWriter, value: Double?) {
                when {
                    value == null -> writer.nullValue()
                    // Example: 3.0 is written as 3, 2.5 as 2.5. Below 1e15 toLong is exact. NaN
                    // and infinities fail the test and go out as doubles.
                    value % 1.0 == 0.0 && Math.abs(value) < 1e15 -> writer.value(value.toLong())
                    else -> writer.value(value)
                }
            }
        }.nullSafe()
    }
}

/**
 * Serves [PicoNetworkUser] with its hand-kept generated adapter.
 */
internal class PicoNetworkUserAdapter : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (type == PicoNetworkUser::class.java && annotations.isEmpty()) PicoNetworkUserJsonAdapter(moshi) else null
}
