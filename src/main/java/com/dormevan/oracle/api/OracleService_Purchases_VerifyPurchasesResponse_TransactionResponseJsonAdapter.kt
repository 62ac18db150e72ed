/*
 * Converts a transaction result, a product id plus an optional error code, to and from a JSON
 * object with snake-case keys. fromJson accepts keys in any order and ignores unknown ones; toJson
 * writes product_id then error_code.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class
    OracleService_Purchases_VerifyPurchasesResponse_TransactionResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<OracleService.Purchases.VerifyPurchasesResponse.TransactionResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("product_id", "error_code")

  private val productIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  // The boxed Integer type lets the delegate yield null, so a JSON null error_code reads as null
  // instead of failing.
  private val errorCodeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "errorCode")

  public override fun fromJson(reader: JsonReader):
      OracleService.Purchases.VerifyPurchasesResponse.TransactionResponse {
    var productId: String? = null
    var errorCode: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productId = productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "product_id", reader)
        // There is no null check here: both a JSON null and an absent error_code leave errorCode
        // null, so the two cases are not distinguished.
        1 -> errorCode = errorCodeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only product_id is required: {"error_code":3} throws missingProperty, while
    // {"product_id":"x"} yields an errorCode of null.
    return OracleService.Purchases.VerifyPurchasesResponse.TransactionResponse(
        productId = productId ?: throw Util.missingProperty("productId", "product_id", reader),
        errorCode = errorCode
    )
  }

  public override fun toJson(writer: JsonWriter,
      value: OracleService.Purchases.VerifyPurchasesResponse.TransactionResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("product_id")
    productIdAdapter.toJson(writer, value.productId)
    writer.name("error_code")
    // error_code is written on every call, even when errorCode is null.
    errorCodeAdapter.toJson(writer, value.errorCode)
    writer.endObject()
  }

  public override fun toString(): String = buildString(89) {
      append("GeneratedJsonAdapter(").append("OracleService.Purchases.VerifyPurchasesResponse.TransactionResponse")
      append(')') }
}
