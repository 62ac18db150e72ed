/*
 * Converts between OracleService.Product and a JSON object with the keys product_id and features,
 * reading the id as a string and features as a list of ProductFeature through child adapters. The
 * id has no default, so it never clears a mask bit, and a missing id throws missingProperty in
 * both construction branches. Only features, bit 1 of the mask, can fall back to a default through
 * the cached reflective constructor.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OracleService_ProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OracleService.Product>() {
  private val options: JsonReader.Options = JsonReader.Options.of("product_id", "features")

  /**
   * The property id is read from and written to the JSON key product_id.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val featuresAdapter: JsonAdapter<List<com.dormevan.oracle.models.ProductFeature>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      com.dormevan.oracle.models.ProductFeature::class.java), emptySet(), "features")

  @Volatile
  private var constructorRef: Constructor<OracleService.Product>? = null

  override fun fromJson(reader: JsonReader): OracleService.Product {
    var id: String? = null
    var features: List<com.dormevan.oracle.models.ProductFeature>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws unexpectedNull here; leaving the key out entirely is caught later
          // by missingProperty.
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "product_id", reader)
        }
        1 -> {
          features = featuresAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features",
              "features", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Bit 0 belongs to id and is never cleared, so 0xfffffffd means features was read; if features
    // is absent the mask stays -1 and the defaults constructor supplies it.
    return if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      OracleService.Product(
          id = id ?: throw Util.missingProperty("id", "product_id", reader),
          features = features as kotlin.collections.List<com.dormevan.oracle.models.ProductFeature>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          OracleService.Product::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask passed here still has bit 1 set, which makes the constructor use the default for
      // the null features argument.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "product_id", reader),
          features,
          mask0,
          null
      )
    }
  }

  /**
   * Both keys are written every time, in the same order as the options table.
   */
  override fun toJson(writer: JsonWriter, value: OracleService.Product?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("product_id")
    idAdapter.toJson(writer, value.id)
    writer.name("features")
    featuresAdapter.toJson(writer, value.features)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("OracleService.Product").append(')') }
}
