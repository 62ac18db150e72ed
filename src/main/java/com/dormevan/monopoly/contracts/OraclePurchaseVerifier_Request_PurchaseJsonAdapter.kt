/*
 * Reads and writes a single OraclePurchaseVerifier.Request.Purchase as a JSON object with five
 * keys. Three string fields share one nullable adapter and may be null or absent. purchaseTime and
 * purchaseToken are required and throw when they are absent or null. Values collect in local
 * variables during the key loop, and the Purchase is built after the object ends. Writing always
 * emits all five keys in the same order as the options list.
 */
package com.dormevan.monopoly.contracts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class OraclePurchaseVerifier_Request_PurchaseJsonAdapter(moshi: Moshi) :
    JsonAdapter<OraclePurchaseVerifier.Request.Purchase>() {

    /**
     * These positions drive the when branches in fromJson, from 0 for orderId through 4 for
     * purchaseToken.
     */
    private val options =
        JsonReader.Options.of(
            "orderId", "packageName", "productId", "purchaseTime",
            "purchaseToken"
        )

    /**
     * Typed String? so that a null result can be stored directly for orderId, packageName and
     * productId.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "orderId")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "purchaseTime")

    /**
     * A separate String adapter for the required token. fromJson rejects a null result from it.
     */
    private val purchaseTokenAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "purchaseToken")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): OraclePurchaseVerifier.Request.Purchase {

        // Null means the key was not seen yet. If a key repeats, the last occurrence wins.
        var orderId: String? = null
        var packageName: String? = null
        var productId: String? = null
        var purchaseTime: Long? = null
        var purchaseToken: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // These three stay null when the key is missing or its value is JSON null, and
                // both cases are accepted.
                0 -> orderId = stringAdapter.fromJson(reader)
                1 -> packageName = stringAdapter.fromJson(reader)
                2 -> productId = stringAdapter.fromJson(reader)
                // For example, {"purchaseToken":"t","purchaseTime":5} yields a Purchase with time
                // 5 and three null strings. Leaving out purchaseTime throws when the Purchase is
                // built.
                3 -> purchaseTime = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("purchaseTime", "purchaseTime", reader)
                4 -> purchaseToken = purchaseTokenAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("purchaseToken", "purchaseToken", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the two required fields are checked here; the string fields pass through as read.
        return OraclePurchaseVerifier.Request.Purchase(
            orderId = orderId,
            packageName = packageName,
            productId = productId,
            purchaseTime = purchaseTime
                ?: throw Util.missingProperty("purchaseTime", "purchaseTime", reader),
            purchaseToken = purchaseToken
                ?: throw Util.missingProperty("purchaseToken", "purchaseToken", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(
            writer: JsonWriter,
            value: OraclePurchaseVerifier.Request.Purchase?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null strings are still handed to the writer after their key. Whether the key appears in
        // the output depends on the JsonWriter's null-serialization setting.
        writer.beginObject()
        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("packageName")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("purchaseTime")
        longAdapter.toJson(writer, value.purchaseTime)
        writer.name("purchaseToken")
        purchaseTokenAdapter.toJson(writer, value.purchaseToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OraclePurchaseVerifier.Request.Purchase)"
}
