/*
 * Converts between OracleService.Products and a JSON object holding three lists of
 * OracleService.Product under consumables, non_consumables and subscriptions. All three lists
 * share one child adapter because they have the same type, and each element is decoded by the
 * adapter Moshi supplies for Product. Each list that is present clears one of bits 0 to 2 of a
 * mask. Any list left out is filled by the defaults constructor, which is looked up by reflection
 * once and cached.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OracleService_ProductsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OracleService.Products>() {
  private val options: JsonReader.Options = JsonReader.Options.of("consumables", "non_consumables",
      "subscriptions")

  /**
   * The name consumables is only the one passed to the lookup; this adapter serves all three keys
   * in both directions.
   */
  private val productListAdapter: JsonAdapter<List<OracleService.Product>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OracleService.Product::class.java),
      emptySet(), "consumables")

  @Volatile
  private var constructorRef: Constructor<OracleService.Products>? = null

  override fun fromJson(reader: JsonReader): OracleService.Products {
    var consumables: List<OracleService.Product>? = null
    var nonConsumables: List<OracleService.Product>? = null
    var subscriptions: List<OracleService.Product>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any list throws unexpectedNull instead of using the default; only an
          // absent key gets the default.
          consumables = productListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "consumables", "consumables", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          nonConsumables = productListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "nonConsumables", "non_consumables", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          subscriptions = productListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "subscriptions", "subscriptions", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // All three bits cleared gives 0xfffffff8; with subscriptions absent, bit 2 stays set, the
    // mask is 0xfffffffc and the reflective branch is taken.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      OracleService.Products(
          consumables = consumables as List<OracleService.Product>,
          nonConsumables = nonConsumables as List<OracleService.Product>,
          subscriptions = subscriptions as List<OracleService.Product>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          OracleService.Products::class.java.getDeclaredConstructor(List::class.java,
          List::class.java, List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Lists that were not read are passed as null and replaced inside the constructor, because
      // their mask bits are still set.
      localConstructor.newInstance(
          consumables,
          nonConsumables,
          subscriptions,
          mask0,
          null
      )
    }
  }

  /**
   * All three keys are written every time, so a list that got its default on reading is written
   * out as that default.
   */
  override fun toJson(writer: JsonWriter, value: OracleService.Products?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("consumables")
    productListAdapter.toJson(writer, value.consumables)
    writer.name("non_consumables")
    productListAdapter.toJson(writer, value.nonConsumables)
    writer.name("subscriptions")
    productListAdapter.toJson(writer, value.subscriptions)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("OracleService.Products").append(')') }
}
