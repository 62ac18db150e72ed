package app.data.event.serializer

import com.dormevan.pico.data.repository.internal.entity.picoEvent.PicoInternalEventData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Holds the null-safe Moshi adapter used for [PicoInternalEventData]s, which also writes null values.
 */
class PicoInternalEventSerializer {

    /**
     * The adapter is built once per serializer instance, so reuse one instance rather than
     * creating a new one for every event.
     */
    val jsonAdapter: JsonAdapter<PicoInternalEventData> = run {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        // nullSafe lets a null event pass as JSON null, and serializeNulls keeps null fields as
        // explicit keys instead of dropping them.
        moshi.adapter(PicoInternalEventData::class.java).nullSafe().serializeNulls()
    }
}
