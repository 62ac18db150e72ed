/*
 * Converts a purchase verification response to and from JSON. Only "transactions" is required.
 * "me" and "rawBody" are optional and are assigned as mutable properties after construction, so
 * when absent they keep the constructor's defaults. The transactions map is keyed by string, and
 * each value is decoded by whatever adapter Moshi supplies for TransactionResponse. toJson writes
 * all three keys in a fixed order.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OracleService_Purchases_VerifyPurchasesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OracleService.Purchases.VerifyPurchasesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("transactions", "me", "rawBody")

  private val transactionsAdapter: JsonAdapter<Map<String,
      OracleService.Purchases.VerifyPurchasesResponse.TransactionResponse>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      OracleService.Purchases.VerifyPurchasesResponse.TransactionResponse::class.java), emptySet(),
      "transactions")

  private val meAdapter: JsonAdapter<OracleService.User> = moshi.adapter(OracleService.User::class.java, emptySet(), "me")

  private val rawBodyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "rawBody")

  public override fun fromJson(reader: JsonReader): OracleService.Purchases.VerifyPurchasesResponse {
    var transactions:
        Map<String, OracleService.Purchases.VerifyPurchasesResponse.TransactionResponse>? =

        null
    var me: OracleService.User? = null
    var rawBody: String? = null
    // rawBody accepts JSON null, so this flag is needed to tell "key present with null" from "key
    // absent"; a null local alone could not.
    var rawBody_set = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> transactions = transactionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactions", "transactions", reader)
        // Unlike rawBody, me rejects an explicit null, so a null local afterwards can only mean
        // the key was missing.
        1 -> me = meAdapter.fromJson(reader) ?: throw Util.unexpectedNull("me", "me", reader)
        2 -> {
          rawBody = rawBodyAdapter.fromJson(reader)
          rawBody_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor takes only transactions, so an object without that key throws
    // missingProperty before me or rawBody is applied.
    val result = OracleService.Purchases.VerifyPurchasesResponse(
        transactions = transactions ?: throw Util.missingProperty("transactions", "transactions", reader)
    )
    // An omitted me keeps the object's own default.
    result.me = me ?: result.me
    // With {"rawBody":null} the flag is true and rawBody becomes null even if the default was not;
    // without the key, the default stays.
    result.rawBody = if (rawBody_set) rawBody else result.rawBody
    return result
  }

  public override fun toJson(writer: JsonWriter, value:
      OracleService.Purchases.VerifyPurchasesResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transactions")
    transactionsAdapter.toJson(writer, value.transactions)
    // me and rawBody are written on every call, whatever their values.
    writer.name("me")
    meAdapter.toJson(writer, value.me)
    writer.name("rawBody")
    rawBodyAdapter.toJson(writer, value.rawBody)
    writer.endObject()
  }

  public override fun toString(): String = buildString(69) {
      append("GeneratedJsonAdapter(").append("OracleService.Purchases.VerifyPurchasesResponse")
      append(')') }
}
