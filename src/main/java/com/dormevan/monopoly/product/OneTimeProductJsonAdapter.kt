/*
 * Reads and writes OneTimeProduct as a flat JSON object of seven snake_case keys. One shared
 * String adapter handles the six text fields and a primitive long adapter handles the price in
 * micros. fromJson fills nullable locals in a single pass over the object and checks them only
 * after endObject. toJson needs a non-null value and emits every key in options order.
 */
package com.dormevan.monopoly.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OneTimeProductJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OneTimeProduct>() {
    /**
     * Positions 0 to 6 of this list are the values the when branches in fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("product_id", "name", "title",
        "description", "price_amount_micros", "price_currency_code", "formatted_price")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "productId")

    /**
     * Requested as the primitive long type to match the non-null Long property; a price of 2 units
     * travels as 2000000 micros.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet<Annotation>(), "priceAmountMicros")

    public override fun fromJson(reader: JsonReader): OneTimeProduct {
        var productId: String? = null
        var name: String? = null
        var title: String? = null
        var description: String? = null
        // Kept as a boxed Long? so that null can mark an absent price_amount_micros, which a
        // primitive could not tell apart from a real 0.
        var priceAmountMicros: Long? = null
        var priceCurrencyCode: String? = null
        var formattedPrice: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
                        "product_id", reader)

                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)

                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                        reader)

                3 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "description", reader)

                // A JSON null here ends in an exception rather than a zero price.
                4 -> priceAmountMicros = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceAmountMicros",
                        "price_amount_micros", reader)

                5 -> priceCurrencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceCurrencyCode",
                        "price_currency_code", reader)

                6 -> formattedPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formattedPrice",
                        "formatted_price", reader)

                -1 -> {
                    // Extra keys are skipped together with their values, so payloads carrying more
                    // fields than these seven still parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required property is checked in turn and the first absent one throws, so only one
        // error is raised even when several keys are missing.
        return OneTimeProduct(
            productId =
                productId ?: throw Util.missingProperty("productId", "product_id",
                        reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description =
                description
                    ?: throw Util.missingProperty("description",
                        "description", reader),
            priceAmountMicros =
                priceAmountMicros
                    ?: throw Util.missingProperty("priceAmountMicros",
                        "price_amount_micros", reader),
            priceCurrencyCode =
                priceCurrencyCode
                    ?: throw Util.missingProperty("priceCurrencyCode",
                        "price_currency_code", reader),
            formattedPrice = formattedPrice ?: throw Util.missingProperty("formattedPrice",
                    "formatted_price", reader)
            )
    }

    public override fun toJson(writer: JsonWriter, value: OneTimeProduct?) {
        // A null argument cannot become an object here; nullSafe() wrapping is the way to emit
        // JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_id")
        stringAdapter.toJson(writer, value.productId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("price_amount_micros")
        longAdapter.toJson(writer, value.priceAmountMicros)
        writer.name("price_currency_code")
        stringAdapter.toJson(writer, value.priceCurrencyCode)
        writer.name("formatted_price")
        stringAdapter.toJson(writer, value.formattedPrice)
        writer.endObject()
    }

    /**
     * 36 is the length of GeneratedJsonAdapter(OneTimeProduct): 21 for the prefix, 14 for the type
     * name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("OneTimeProduct").append(')')
        }
}
