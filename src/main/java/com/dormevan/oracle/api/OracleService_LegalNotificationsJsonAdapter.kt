/*
 * Converts OracleService.LegalNotifications to and from a JSON object with two boolean keys,
 * to_notify_privacy_policy and to_notify_terms_of_service. fromJson reads each key that is present
 * and clears one bit of mask0 per key. It then uses the direct constructor when both keys were
 * read and the cached defaults constructor otherwise. A single boolean adapter serves both fields,
 * and toJson always writes both keys.
 */
package com.dormevan.oracle.api

import com.dormevan.oracle.api.OracleService.LegalNotifications
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OracleService_LegalNotificationsJsonAdapter(moshi: Moshi) : JsonAdapter<LegalNotifications>() {
    private val options: JsonReader.Options = JsonReader.Options.of("to_notify_privacy_policy", "to_notify_terms_of_service")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet<Annotation>(), "toNotifyPrivacyPolicy")

    @Volatile
    private var constructorRef: Constructor<LegalNotifications>? = null

    override fun fromJson(reader: JsonReader): LegalNotifications {
        // Bit 0 is the privacy-policy flag and bit 1 the terms-of-service flag. A bit still set
        // when the object ends makes the defaults constructor use that parameter's declared
        // default.
        var mask0 = -1
        // Both locals start false, not null, because the defaults constructor takes primitive
        // booleans and rejects null; for an absent key this false is replaced by the default.
        var toNotifyPrivacyPolicy: Boolean? = false
        var toNotifyTermsOfService: Boolean? = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here instead of counting as absent, so only a missing key
                    // reaches the default.
                    toNotifyPrivacyPolicy =
                        booleanAdapter.fromJson(
                            reader
                        ) ?: throw Util.unexpectedNull(
                            "toNotifyPrivacyPolicy",
                            "to_notify_privacy_policy",
                            reader
                        )
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    toNotifyTermsOfService =
                        booleanAdapter.fromJson(
                            reader
                        ) ?: throw Util.unexpectedNull(
                            "toNotifyTermsOfService",
                            "to_notify_terms_of_service",
                            reader
                        )
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        val result: LegalNotifications
        // -1 with bits 0 and 1 cleared is 0xFFFFFFFC, that is -4. If only the privacy key came,
        // mask0 is -2 and the reflective branch runs.
        if (mask0 == -4) {
            // All parameters are present. Invoke the constructor.
            result =
                LegalNotifications(
                    toNotifyPrivacyPolicy = toNotifyPrivacyPolicy!!,
                    toNotifyTermsOfService = toNotifyTermsOfService!!
                )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            var localConstructor: Constructor<LegalNotifications>? = this.constructorRef
            // Looked up once; the volatile field lets later calls on any thread reuse the
            // Constructor instead of searching again.
            if (localConstructor == null) {
                localConstructor = LegalNotifications::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            result =
                localConstructor!!.newInstance(
                    toNotifyPrivacyPolicy, toNotifyTermsOfService, mask0,
                    null
                )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: LegalNotifications?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        writer.beginObject()
        writer.name("to_notify_privacy_policy")
        booleanAdapter.toJson(writer, value.toNotifyPrivacyPolicy)
        writer.name("to_notify_terms_of_service")
        booleanAdapter.toJson(writer, value.toNotifyTermsOfService)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OracleService.LegalNotifications)"
    }
}
