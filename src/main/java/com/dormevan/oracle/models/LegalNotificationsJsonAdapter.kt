/*
 * Maps LegalNotifications to and from a JSON object with two boolean keys, using one Boolean
 * adapter for both. fromJson clears one mask bit for each key it reads, throws if either key holds
 * an explicit null, and ignores unknown keys. When both keys were present it calls the primary
 * constructor. Otherwise it invokes, through reflection, the constructor that takes the mask, so
 * each absent key falls back to its declared default. toJson always writes both keys.
 */
package com.dormevan.oracle.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [LegalNotifications].
 *
 * The returned JsonAdapter respects Kotlin default values when decoding JSON.
 */
public class LegalNotificationsJsonAdapter(
    moshi: Moshi,
): JsonAdapter<LegalNotifications>() {
    /**
     * selectName returns 0 for the privacy key and 1 for the terms key, matching the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("to_notify_privacy_policy",
    "to_notify_terms_of_service")

    private val booleanAdapter: JsonAdapter<kotlin.Boolean> =
        moshi.adapter(kotlin.Boolean::class.java, emptySet(),
            "toNotifyPrivacyPolicy")

    /**
     * Filled on the first read that misses a key and reused afterwards. It is volatile so that a
     * write from one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<LegalNotifications>? = null

    public override fun toString(): String = buildString (40){
            append("GeneratedJsonAdapter(").append("LegalNotifications").append(')')
        }
    

    public override fun toJson(writer: JsonWriter, value_: LegalNotifications?):
            Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("to_notify_privacy_policy")
        this.booleanAdapter.toJson(writer, value_.toNotifyPrivacyPolicy)
        writer.name("to_notify_terms_of_service")
        this.booleanAdapter.toJson(writer, value_.toNotifyTermsOfService)
        writer.endObject()
    }
    

    public override fun fromJson(reader: JsonReader): LegalNotifications {
        // Both false values are placeholders for the reflective call. While a key's mask bit stays
        // set, the declared default is used instead.
        var toNotifyPrivacyPolicy: kotlin.Boolean? = false
        var toNotifyTermsOfService: kotlin.Boolean? = false

        reader.beginObject()
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    toNotifyPrivacyPolicy = this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("toNotifyPrivacyPolicy",
                            "to_notify_privacy_policy", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    toNotifyTermsOfService = this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("toNotifyTermsOfService",
                            "to_notify_terms_of_service", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives -1 and ~1 and ~2 = -4. Reading only the terms key leaves -3,
        // which takes the reflective path below.
        if (mask0 == -0x00000004) {
            // Every property with a default value was read, so the constructor
            // can be called directly
            return LegalNotifications(
                toNotifyPrivacyPolicy = toNotifyPrivacyPolicy!!,
                toNotifyTermsOfService = toNotifyTermsOfService!!
            )
        }
        // The parameter types are two primitive booleans, the Int mask and the marker object. They
        // must match that constructor exactly, or getDeclaredConstructor throws
        // NoSuchMethodException.
        val localConstructor: Constructor<LegalNotifications> =
            this.constructorRef ?:
            LegalNotifications::class.java.getDeclaredConstructor(kotlin.Boolean::class.javaPrimitiveType,
            kotlin.Boolean::class.javaPrimitiveType,
            kotlin.Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            toNotifyPrivacyPolicy,
            toNotifyTermsOfService,
            mask0,
            null
        )
    }
}
