/*
 * Reads and writes OraclePurchaseVerifier.Request as a JSON object whose only known key,
 * "purchases", holds an array of Purchase objects. The list adapter is obtained from Moshi once at
 * construction, so Moshi resolves the adapter that handles each element. Unknown keys are skipped.
 * A missing or null "purchases" throws.
 */
package com.dormevan.monopoly.contracts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class OraclePurchaseVerifier_RequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<OraclePurchaseVerifier.Request>() {

    private val options = JsonReader.Options.of("purchases")

    /**
     * Types.newParameterizedType builds the List<Purchase> type, so Moshi returns an adapter for a
     * list of Purchase rather than for a raw List.
     */
    private val purchasesAdapter: JsonAdapter<List<OraclePurchaseVerifier.Request.Purchase>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                OraclePurchaseVerifier.Request.Purchase::class.java
            ), emptySet(), "purchases"
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): OraclePurchaseVerifier.Request {

        var purchases: List<OraclePurchaseVerifier.Request.Purchase>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "purchases". A result of -1 means any other key, and both its name and
            // its value are skipped so the reader stays on the next key.
            when (reader.selectName(options)) {
                0 -> purchases = purchasesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("purchases", "purchases", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array yields an empty list and is accepted; only an absent key fails here.
        return OraclePurchaseVerifier.Request(
            purchases = purchases
                ?: throw Util.missingProperty("purchases", "purchases", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: OraclePurchaseVerifier.Request?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("purchases")
        purchasesAdapter.toJson(writer, value.purchases)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OraclePurchaseVerifier.Request)"
}
