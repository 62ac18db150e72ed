/*
 * Converts a LegalRequest to and from a JSON object with the keys "privacy_policy" and
 * "terms_of_service", passing each nested value to the adapter the Moshi instance supplies for its
 * type. Reading collects both fields in any key order and builds the object only after the closing
 * brace is consumed. Writing emits both keys in a fixed order. Both nested adapters are looked up
 * once, at construction, and reused on every call.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OracleService_Users_LegalRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<OracleService.Users.LegalRequest>() {
    /**
     * The order of names matters: selectName returns 0 for "privacy_policy" and 1 for
     * "terms_of_service", which are the branches fromJson handles.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("privacy_policy", "terms_of_service")

    private val privacyPolicyAdapter: JsonAdapter<OracleService.Users.LegalRequest.PrivacyPolicy> =
            moshi.adapter(OracleService.Users.LegalRequest.PrivacyPolicy::class.java, emptySet(),
                    "privacyPolicy")

    private val termsOfServiceAdapter: JsonAdapter<OracleService.Users.LegalRequest.TermsOfService> =
            moshi.adapter(OracleService.Users.LegalRequest.TermsOfService::class.java, emptySet(),
                    "termsOfService")

    override fun fromJson(reader: JsonReader): OracleService.Users.LegalRequest {
        var privacyPolicy: OracleService.Users.LegalRequest.PrivacyPolicy? = null
        var termsOfService: OracleService.Users.LegalRequest.TermsOfService? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched key gives -1 and is not consumed, so both its name and its value have
            // to be skipped; if a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected at once, while a key that never appears is
                    // only caught after the loop.
                    privacyPolicy = privacyPolicyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "privacyPolicy", "privacy_policy", reader)
                }
                1 -> {
                    termsOfService = termsOfServiceAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("termsOfService",
                            "terms_of_service", reader)
                }
            }
        }
        reader.endObject()
        // Both fields are required: a missing key throws here with an error naming both the
        // property and the JSON key.
        return OracleService.Users.LegalRequest(
                privacyPolicy = privacyPolicy ?: throw Util.missingProperty("privacyPolicy", "privacy_policy",
                        reader),
                termsOfService = termsOfService ?: throw Util.missingProperty("termsOfService", "terms_of_service",
                        reader))
    }

    override fun toJson(writer: JsonWriter, value: OracleService.Users.LegalRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privacy_policy")
        privacyPolicyAdapter.toJson(writer, value.privacyPolicy)
        writer.name("terms_of_service")
        termsOfServiceAdapter.toJson(writer, value.termsOfService)
        writer.endObject()
    }

    public override fun toString(): String =
            buildString(54) {
                append("GeneratedJsonAdapter(")
                append("OracleService.Users.LegalRequest")
                append(')')
            }
}
