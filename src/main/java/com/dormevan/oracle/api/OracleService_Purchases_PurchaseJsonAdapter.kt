/*
 * Converts between OracleService.Purchases.Purchase and a JSON object of five optional fields:
 * four strings and a purchaseTime number. Every property is nullable and none has a default, so
 * there is no mask and no reflection. A missing key or a JSON null leaves the property null, and
 * the primary constructor is always called.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OracleService_Purchases_PurchaseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OracleService.Purchases.Purchase>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderId", "packageName",
      "productId", "purchaseTime", "purchaseToken")

  /**
   * Shared by orderId, packageName, productId and purchaseToken; orderId is only the name passed
   * to the lookup.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "orderId")

  /**
   * The boxed Long class is requested so the adapter can return null for a JSON null instead of
   * failing as a primitive long would.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "purchaseTime")

  override fun fromJson(reader: JsonReader): OracleService.Purchases.Purchase {
    var orderId: String? = null
    var packageName: String? = null
    var productId: String? = null
    var purchaseTime: Long? = null
    var purchaseToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // No branch throws on null, so an empty object {} decodes to a Purchase with all five
      // properties null.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> orderId = stringAdapter.fromJson(reader)
        1 -> packageName = stringAdapter.fromJson(reader)
        2 -> productId = stringAdapter.fromJson(reader)
        3 -> purchaseTime = longAdapter.fromJson(reader)
        4 -> purchaseToken = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return OracleService.Purchases.Purchase(
        orderId = orderId,
        packageName = packageName,
        productId = productId,
        purchaseTime = purchaseTime,
        purchaseToken = purchaseToken
    )
  }

  /**
   * All five keys are written in options order, and null properties go through the child adapters
   * like any other value.
   */
  override fun toJson(writer: JsonWriter, value: OracleService.Purchases.Purchase?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
    stringAdapter.toJson(writer, value.purchaseToken)
    writer.endObject()
  }

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("OracleService.Purchases.Purchase").append(')') }
}
