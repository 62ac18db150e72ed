/*
 * Reads and writes PrivacyNotice as a JSON object with three keys, handing each value to an
 * adapter obtained from the Moshi instance. fromJson notes each key it sees by clearing a bit in
 * an int mask. If all three keys arrived it calls the primary constructor, or else a reflectively
 * found constructor that takes the mask. That constructor is looked up once and kept in a volatile
 * field for later calls.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OracleService_User_PrivacyNoticeJsonAdapter(moshi: Moshi) :
    JsonAdapter<OracleService.User.PrivacyNotice>() {

    /**
     * Key order fixes the indices selectName returns, which pick the branches in fromJson and the
     * mask bits they clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "last_acknowledged_version",
        "is_at_least_16",
        "required_consents"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "lastAcknowledgedVersion")

    private val isAtLeast16Adapter: JsonAdapter<OracleService.User.PrivacyNotice.IsAtLeast16> = moshi.adapter(OracleService.User.PrivacyNotice.IsAtLeast16::class.java, emptySet(), "isAtLeast16")

    private val requiredConsentsAdapter: JsonAdapter<List<OracleService.User.PrivacyNotice.Consent>> = moshi.adapter(Types.newParameterizedType(List::class.java, OracleService.User.PrivacyNotice.Consent::class.java), emptySet(), "requiredConsents")

    /**
     * Volatile so a constructor stored by one thread is seen by others; concurrent first calls may
     * each repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OracleService.User.PrivacyNotice>? = null

    override fun fromJson(reader: JsonReader): OracleService.User.PrivacyNotice {
        var lastAcknowledgedVersion: String? = null
        var isAtLeast16: OracleService.User.PrivacyNotice.IsAtLeast16? = null
        var requiredConsents: List<OracleService.User.PrivacyNotice.Consent>? = null
        // Starts with all bits set; reading key i clears bit i, and a repeated key overwrites the
        // value while its bit stays cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No null check here: a JSON null clears the bit and reaches the constructor
                    // as null.
                    lastAcknowledgedVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    isAtLeast16 = isAtLeast16Adapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("isAtLeast16", "is_at_least_16", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    requiredConsents = requiredConsentsAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("requiredConsents", "required_consents", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()

        // All three properties were read: the primary constructor can be used; otherwise the
        // synthetic defaults constructor fills in the missing ones.
        return if (mask0 == 0xfffffff8.toInt()) {
            // The casts cannot fail, since bits 1 and 2 are cleared only after a non-null value
            // was stored.
            OracleService.User.PrivacyNotice(
            lastAcknowledgedVersion,
            isAtLeast16 as OracleService.User.PrivacyNotice.IsAtLeast16,
            requiredConsents as List<OracleService.User.PrivacyNotice.Consent>
       )
        } else {
            // Example: without is_at_least_16, bits 0 and 2 are cleared and mask0 is 0xfffffffa,
            // and the still-set bit 1 makes this constructor use the default for isAtLeast16.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OracleService.User.PrivacyNotice> =
                this.constructorRef ?: OracleService.User.PrivacyNotice::class.java.getDeclaredConstructor(
                    String::class.java,
                    OracleService.User.PrivacyNotice.IsAtLeast16::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask passes through unchanged, and the trailing null fills the marker parameter.
            localConstructor.newInstance(
                lastAcknowledgedVersion,
                isAtLeast16,
                requiredConsents,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OracleService.User.PrivacyNotice?) {
        // Null is rejected rather than written; the message points to nullSafe for callers that
        // need JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("last_acknowledged_version")
        stringAdapter.toJson(writer, value.lastAcknowledgedVersion)
        writer.name("is_at_least_16")
        isAtLeast16Adapter.toJson(writer, value.isAtLeast16)
        writer.name("required_consents")
        requiredConsentsAdapter.toJson(writer, value.requiredConsents)
        writer.endObject()
    }

    /**
     * 54 is the exact length: 21 characters of prefix, 32 of type name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("OracleService.User.PrivacyNotice").append(')')
    }
}
