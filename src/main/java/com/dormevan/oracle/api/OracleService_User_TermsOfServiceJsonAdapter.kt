/*
 * Reads and writes TermsOfService as a JSON object whose one key, last_accepted_version, goes
 * through a String adapter from the Moshi instance. fromJson clears bit 0 of a mask when the key
 * appears. If the key never appears, it builds the value through a constructor that takes the
 * mask, found reflectively once and cached in a volatile field.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OracleService_User_TermsOfServiceJsonAdapter(moshi: Moshi) :
    JsonAdapter<OracleService.User.TermsOfService>() {

    private val options: JsonReader.Options = JsonReader.Options.of("last_accepted_version")

    private val lastAcceptedVersionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "lastAcceptedVersion")

    @Volatile
    private var constructorRef: Constructor<OracleService.User.TermsOfService>? = null

    override fun fromJson(reader: JsonReader): OracleService.User.TermsOfService {
        var lastAcceptedVersion: String? = null
        // Only bit 0 matters; -1 becomes 0xfffffffe once the key is read, however many times it
        // occurs.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted and stored, so an explicit null differs from an
                    // absent key: it takes the primary constructor and skips the default.
                    lastAcceptedVersion = lastAcceptedVersionAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
            }
        }
        reader.endObject()

        // The property was read: the primary constructor can be used; otherwise the
        // synthetic defaults constructor fills in the default.
        return if (mask0 == 0xfffffffe.toInt()) {
            OracleService.User.TermsOfService(
            lastAcceptedVersion
       )
        } else {
            // Example: from {} the mask stays -1 with bit 0 set, so this constructor substitutes
            // the default for lastAcceptedVersion; the null argument fills the marker slot.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OracleService.User.TermsOfService> =
                this.constructorRef ?: OracleService.User.TermsOfService::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                lastAcceptedVersion,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OracleService.User.TermsOfService?) {
        // Null is refused here; otherwise the object always gets exactly the one key.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("last_accepted_version")
        lastAcceptedVersionAdapter.toJson(writer, value.lastAcceptedVersion)
        writer.endObject()
    }

    /**
     * 55 = 21 prefix characters + 33 for the type name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("OracleService.User.TermsOfService").append(')')
    }
}
