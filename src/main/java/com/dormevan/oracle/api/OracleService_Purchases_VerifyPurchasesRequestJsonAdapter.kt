/*
 * Converts between OracleService.Purchases.VerifyPurchasesRequest and a JSON object whose single
 * purchases key holds a list of Purchase objects, each decoded by the adapter Moshi resolves for
 * that type. The list is required and has no default, so no mask or reflective constructor is
 * needed.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class OracleService_Purchases_VerifyPurchasesRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OracleService.Purchases.VerifyPurchasesRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("purchases")

  private val purchasesAdapter: JsonAdapter<List<OracleService.Purchases.Purchase>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OracleService.Purchases.Purchase::class.java), emptySet(), "purchases")

  override fun fromJson(reader: JsonReader): OracleService.Purchases.VerifyPurchasesRequest {
    var purchases: List<OracleService.Purchases.Purchase>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null throws unexpectedNull, while an absent key reaches the
        // missingProperty check below; an empty array is accepted as an empty list.
        0 -> purchases = purchasesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchases",
            "purchases", reader)
      }
    }
    reader.endObject()
    return OracleService.Purchases.VerifyPurchasesRequest(
        purchases = purchases ?: throw Util.missingProperty("purchases", "purchases", reader)
    )
  }

  /**
   * The single purchases key is written every time.
   */
  override fun toJson(writer: JsonWriter, value: OracleService.Purchases.VerifyPurchasesRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("purchases")
    purchasesAdapter.toJson(writer, value.purchases)
    writer.endObject()
  }

  override fun toString(): String = buildString(68) {
      append("GeneratedJsonAdapter(").append("OracleService.Purchases.VerifyPurchasesRequest").append(')') }
}
