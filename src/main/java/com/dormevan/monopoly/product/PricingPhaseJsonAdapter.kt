/*
 * Maps PricingPhase to a JSON object and back. The period and recurrence mode go to adapters for
 * Period and RecurrenceMode that the supplied Moshi instance must provide, because the lookups run
 * in the constructor. Decoding accepts the five keys in any order, skips unknown keys, and throws
 * for a null value or an absent key. Encoding writes the five keys in a fixed order.
 */
package com.dormevan.monopoly.product

import com.dormevan.monopoly.Period
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PricingPhaseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PricingPhase>() {
    /**
     * This order sets the indices 0 to 4 that fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("period", "formatted_price",
        "price_amount_micros", "price_currency_code", "recurrence_mode")

    /**
     * Resolved once for each adapter instance; the JSON shape of a Period depends on the adapter
     * Moshi returns.
     */
    private val periodAdapter: JsonAdapter<Period> = moshi.adapter(Period::class.java,
        emptySet<Annotation>(), "period")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "formattedPrice")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet<Annotation>(), "priceAmountMicros")

    /**
     * The lookup is for the sealed parent type rather than for FiniteRecurring or another
     * subclass, so the adapter Moshi returns decides which subclass each value becomes.
     */
    private val recurrenceModeAdapter: JsonAdapter<RecurrenceMode> = moshi.adapter(RecurrenceMode::class.java,
        emptySet<Annotation>(), "recurrenceMode")

    public override fun fromJson(reader: JsonReader): PricingPhase {
        var period: Period? = null
        var formattedPrice: String? = null
        var priceAmountMicros: Long? = null
        var priceCurrencyCode: String? = null
        // Null after the loop marks an absent key; priceAmountMicros is boxed for the same reason.
        var recurrenceMode: RecurrenceMode? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Any of the five keys may come first; each branch stores into its own local, and
                // a repeated key keeps its last value.
                0 -> period = periodAdapter.fromJson(reader) ?: throw Util.unexpectedNull("period",
                        "period", reader)

                1 -> formattedPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formattedPrice",
                        "formatted_price", reader)

                2 -> priceAmountMicros = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceAmountMicros",
                        "price_amount_micros", reader)

                3 -> priceCurrencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceCurrencyCode",
                        "price_currency_code", reader)

                4 -> recurrenceMode = recurrenceModeAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("recurrenceMode", "recurrence_mode", reader)

                -1 -> {
                    // Skipping both the name and the value leaves the reader ready for the next
                    // hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Built only after endObject, so an exception for a missing key comes once the full object
        // has been consumed.
        return PricingPhase(
            period = period ?: throw Util.missingProperty("period", "period", reader),
            formattedPrice =
                formattedPrice
                    ?: throw Util.missingProperty("formattedPrice",
                        "formatted_price", reader),
            priceAmountMicros =
                priceAmountMicros
                    ?: throw Util.missingProperty("priceAmountMicros",
                        "price_amount_micros", reader),
            priceCurrencyCode =
                priceCurrencyCode
                    ?: throw Util.missingProperty("priceCurrencyCode",
                        "price_currency_code", reader),
            recurrenceMode =
                recurrenceMode
                    ?: throw Util.missingProperty("recurrenceMode",
                        "recurrence_mode", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: PricingPhase?) {
        // Rejects null rather than writing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("period")
        periodAdapter.toJson(writer, value.period)
        writer.name("formatted_price")
        stringAdapter.toJson(writer, value.formattedPrice)
        writer.name("price_amount_micros")
        longAdapter.toJson(writer, value.priceAmountMicros)
        writer.name("price_currency_code")
        stringAdapter.toJson(writer, value.priceCurrencyCode)
        writer.name("recurrence_mode")
        // The sealed-type adapter picks the output shape for whichever subclass
        // value.recurrenceMode holds.
        recurrenceModeAdapter.toJson(writer, value.recurrenceMode)
        writer.endObject()
    }

    /**
     * 34 is the exact length: 21 for the prefix, 12 for PricingPhase and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("PricingPhase").append(')')
        }
}
