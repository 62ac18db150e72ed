/*
 * Converts Consumable objects to and from JSON objects with the keys product_id,
 * consumable_credits and status. Each value goes through either a String adapter or a Map<String,
 * Int> adapter, both obtained from the Moshi instance at construction. fromJson records in a bit
 * mask which of the two defaulted properties appeared. When both appeared it calls the primary
 * constructor; otherwise it uses a reflectively found constructor that accepts the mask, so Kotlin
 * fills in the defaults. toJson writes all three keys in a fixed order.
 */
package com.dormevan.oracle.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [Consumable].
 *
 * The returned JsonAdapter respects Kotlin default values when decoding JSON.
 */
public class ConsumableJsonAdapter(
    moshi: Moshi,
): JsonAdapter<Consumable>() {
    /**
     * The position of each name in this list is what selectName returns in fromJson, so the order
     * must match the when branches 0, 1 and 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("product_id",
    "consumable_credits",
    "status")

    private val stringAdapter: JsonAdapter<kotlin.String> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "id")

    /**
     * Int is requested as its boxed type because the values of a generic Map cannot be primitives.
     */
    private val consumableCreditsAdapter: JsonAdapter<Map<kotlin.String, kotlin.Int>>
            =
        moshi.adapter(Types.newParameterizedType(Map::class.java,
            kotlin.String::class.java, kotlin.Int::class.javaObjectType), emptySet(),
            "consumableCredits")

    /**
     * Holds the mask-taking constructor once reflection has found it, so the lookup runs only on
     * the first read that misses a defaulted key.
     */
    @Volatile
    private var constructorRef: Constructor<Consumable>? = null

    public override fun toString(): String = buildString (32){
            append("GeneratedJsonAdapter(").append("Consumable").append(')')
        }
    

    public override fun toJson(writer: JsonWriter, value_: Consumable?):
            Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("consumable_credits")
        this.consumableCreditsAdapter.toJson(writer, value_.consumableCredits)
        writer.name("status")
        this.stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
    

    public override fun fromJson(reader: JsonReader): Consumable {
        var productId: String? = null
        var status: String? = null
        reader.beginObject()
        var consumableCredits: Map<String, Int>? = null

        // Starts with every bit set. Bit 1 is cleared when consumable_credits is read and bit 2
        // when status is read. Reading both gives -1 and ~2 and ~4 = -7, the value tested after
        // the loop.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys outside the options list are skipped along with their values, so extra
                    // fields in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for product_id throws here. A missing key is only detected
                // after the loop, when productId is still null.
                0 -> productId = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "product_id", reader)
                1 -> {
                    consumableCredits = this.consumableCreditsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("consumableCredits",
                            "consumable_credits", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    status = this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -0x00000007) {
            // Every property with a default value was read, so the constructor
            // can be called directly
            return Consumable(
                id = productId ?: throw Util.missingProperty("id",
                        "product_id",
                        reader),
                consumableCredits = consumableCredits!!,
                status = status!!
            )
        }
        // The parameters are the three properties, the Int mask and the marker object. Absent
        // properties are passed as null, and the mask bits still set tell the constructor to use
        // their declared defaults. For example, mask -3 (only bit 1 cleared) means status falls
        // back to the empty string.
        val localConstructor: Constructor<Consumable> =
            this.constructorRef ?:
            Consumable::class.java.getDeclaredConstructor(kotlin.String::class.java,
            Map::class.java, kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        return localConstructor.newInstance(
            productId ?: throw Util.missingProperty("id", "product_id", reader),
            consumableCredits,
            status,
            mask0,
            null
        )
    }
}
