/*
 * Reads and writes LegalRequest as an object with two nested objects. Each nested value is handed
 * to the adapter Moshi supplies for PrivacyPolicy or TermsOfService, so their own key rules apply
 * inside. This adapter only tracks which of the two keys arrived and rejects nulls or absences.
 */
package com.dormevan.legal.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LegalRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegalRequest>() {
    /**
     * Index 0 maps to privacy_policy and index 1 to terms_of_service in the when branches of
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("privacy_policy",
            "terms_of_service")

    private val privacyPolicyAdapter: JsonAdapter<LegalRequest.PrivacyPolicy> =
            moshi.adapter(LegalRequest.PrivacyPolicy::class.java, emptySet(), "privacyPolicy")

    private val termsOfServiceAdapter: JsonAdapter<LegalRequest.TermsOfService> =
            moshi.adapter(LegalRequest.TermsOfService::class.java, emptySet(), "termsOfService")

    override fun fromJson(reader: JsonReader): LegalRequest {
        // Both start null; after the loop a null means the key was absent, and a duplicate key
        // keeps its last value.
        var privacyPolicy: LegalRequest.PrivacyPolicy? = null
        var termsOfService: LegalRequest.TermsOfService? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A nested object that itself lacks version fails inside the delegate before this
                // null check is reached.
                0 -> privacyPolicy = privacyPolicyAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("privacyPolicy", "privacy_policy", reader)
                1 -> termsOfService = termsOfServiceAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("termsOfService", "terms_of_service", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"privacy_policy":{"version":"3"}} fails here with missingProperty for
        // termsOfService.
        return LegalRequest(
            privacyPolicy = privacyPolicy ?: throw Util.missingProperty("privacyPolicy",
                    "privacy_policy", reader),
            termsOfService = termsOfService ?: throw Util.missingProperty("termsOfService",
                    "terms_of_service", reader)
        )
    }

    /**
     * Null is refused rather than written; wrap the adapter with nullSafe to allow it.
     */
    override fun toJson(writer: JsonWriter, value: LegalRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("privacy_policy")
        privacyPolicyAdapter.toJson(writer, value.privacyPolicy)
        writer.name("terms_of_service")
        termsOfServiceAdapter.toJson(writer, value.termsOfService)
        writer.endObject()
    }

    /**
     * 34 is the exact result length: 21 prefix characters, 12 for LegalRequest and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LegalRequest").append(')')
    }
}
