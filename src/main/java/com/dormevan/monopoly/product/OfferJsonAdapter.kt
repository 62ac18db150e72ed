/*
 * Converts Offer objects to and from JSON objects with snake_case keys, passing each value to an
 * adapter looked up once from the constructor's Moshi instance. fromJson collects values into
 * nullable locals while walking the object. It builds the Offer only after endObject, so a missing
 * key or a JSON null for any of the six properties raises an error instead of giving a partial
 * Offer. toJson writes all six keys in the same fixed order as the options table.
 */
package com.dormevan.monopoly.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class OfferJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Offer>() {
    /**
     * selectName returns the position of the matched key in this list, so the indices 0 to 5 in
     * fromJson depend on this exact order; reordering the names without reordering the when
     * branches would store values in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("product_id", "base_plan_id",
        "offer_id", "offer_tags", "offer_token", "pricing_phases")

    /**
     * Despite its name, this one String adapter serves product_id, base_plan_id, offer_id and
     * offer_token; the last argument labels the lookup in Moshi's error messages.
     */
    private val productIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "productId")

    private val offerTagsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet<Annotation>(), "offerTags")

    /**
     * Each element goes through the PricingPhase adapter that Moshi resolves, so one malformed
     * phase makes the whole offer fail with that exception.
     */
    private val pricingPhasesAdapter: JsonAdapter<List<PricingPhase>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        PricingPhase::class.java), emptySet<Annotation>(), "pricingPhases")

    public override fun fromJson(reader: JsonReader): Offer {
        // Every local starts null, so null after the loop means the key never appeared; a JSON
        // null is rejected earlier, as it is read.
        var productId: String? = null
        var basePlanId: String? = null
        var offerId: String? = null
        var offerTags: List<String>? = null
        var offerToken: String? = null
        var pricingPhases: List<PricingPhase>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // Throws when the delegate yields null, naming both the Kotlin property and the
                // JSON key.
                0 -> productId = productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
                        "product_id", reader)

                1 -> basePlanId = productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("basePlanId",
                        "base_plan_id", reader)

                2 -> offerId = productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerId",
                        "offer_id", reader)

                3 -> offerTags = offerTagsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerTags",
                        "offer_tags", reader)

                4 -> offerToken = productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerToken",
                        "offer_token", reader)

                5 -> pricingPhases = pricingPhasesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pricingPhases",
                        "pricing_phases", reader)

                -1 -> {
                    // Unknown keys give -1; the name and its whole value, nested or not, are both
                    // skipped so the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing-key checks run in argument order, so for an empty object {} the error reports
        // product_id even if every other key is also absent.
        return Offer(
            productId =
                productId
                    ?: throw Util.missingProperty("productId",
                        "product_id", reader),
            basePlanId =
                basePlanId
                    ?: throw Util.missingProperty("basePlanId",
                        "base_plan_id", reader),
            offerId =
                offerId
                    ?: throw Util.missingProperty("offerId",
                        "offer_id", reader),
            offerTags =
                offerTags
                    ?: throw Util.missingProperty("offerTags",
                        "offer_tags", reader),
            offerToken =
                offerToken
                    ?: throw Util.missingProperty("offerToken",
                        "offer_token", reader),
            pricingPhases =
                pricingPhases
                    ?: throw Util.missingProperty("pricingPhases",
                        "pricing_phases", reader)
            )
    }

    public override fun toJson(writer: JsonWriter, value: Offer?) {
        // A null Offer is refused; a caller that must write null has to wrap this adapter with
        // nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order, so output read back through fromJson puts each value
        // in the same property.
        writer.beginObject()
        writer.name("product_id")
        productIdAdapter.toJson(writer, value.productId)
        writer.name("base_plan_id")
        productIdAdapter.toJson(writer, value.basePlanId)
        writer.name("offer_id")
        productIdAdapter.toJson(writer, value.offerId)
        writer.name("offer_tags")
        offerTagsAdapter.toJson(writer, value.offerTags)
        writer.name("offer_token")
        productIdAdapter.toJson(writer, value.offerToken)
        writer.name("pricing_phases")
        pricingPhasesAdapter.toJson(writer, value.pricingPhases)
        writer.endObject()
    }

    /**
     * Capacity 27 is the exact length of GeneratedJsonAdapter(Offer): 21 characters of prefix, 5
     * for Offer and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(27) {
            append("GeneratedJsonAdapter(").append("Offer").append(')')
        }
}
