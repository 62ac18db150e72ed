/*
 * Serialises a map of nutrient names to Double amounts as JSON text and parses it back, using one
 * Moshi adapter built per converter instance; null passes through both ways.
 */
package app.db.converter

import androidx.room.TypeConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class NutrientMapConverter {

    private val adapter: JsonAdapter<Map<String, Double>>
    init {
        val moshi = Moshi.Builder().build()
        // Double::class.javaObjectType names the boxed java.lang.Double, since a map's type
        // arguments cannot be primitive; e.g. {"protein": 12.5} is written as that JSON object.
        adapter = moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Double::class.javaObjectType
            )
        )
    }

    @TypeConverter
    fun fromString(v: String?): Map<String, Double>? {
        return v?.let { adapter.fromJson(it) }
    }

    @TypeConverter
    fun toDbString(map: Map<String, Double>?): String? {
        return map?.let { adapter.toJson(it) }
    }
}
