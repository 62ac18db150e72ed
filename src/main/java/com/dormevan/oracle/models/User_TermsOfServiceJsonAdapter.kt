/*
 * Converts User.TermsOfService to and from JSON with one key, last_accepted_version. Reading
 * tracks in mask0 whether that key appeared. If it did, the primary constructor receives the
 * value. Otherwise the synthetic defaults constructor, looked up by reflection once and then
 * cached, is called with the mask so the class's default applies. Unknown keys are skipped, and
 * writing always emits the single key.
 */
package com.dormevan.oracle.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class User_TermsOfServiceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<User.TermsOfService>() {
  private val options: JsonReader.Options = JsonReader.Options.of("last_accepted_version")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet<Annotation>(), "lastAcceptedVersion")

  @Volatile
  private var constructorRef: Constructor<User.TermsOfService>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(" +
      "User.TermsOfService)"

  public override fun fromJson(reader: JsonReader): User.TermsOfService {
    var lastAcceptedVersion: String? = null
    // All bits start set; bit 0 is cleared once last_accepted_version is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is kept as null and still clears the bit, so an explicit null overrides
          // the class default.
          lastAcceptedVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffeU.toInt()
        }
      }
    }
    reader.endObject()
    // Example: {} leaves mask0 at -1, which differs from 0xfffffffe, so the reflective branch
    // runs.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      User.TermsOfService(
          lastAcceptedVersion = lastAcceptedVersion
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<User.TermsOfService> = this.constructorRef ?:
          User.TermsOfService::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The arguments follow the looked-up signature: the value, the mask, then null for the
      // marker.
      localConstructor.newInstance(
          lastAcceptedVersion,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: User.TermsOfService?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("last_accepted_version")
    nullableStringAdapter.toJson(writer, value_.lastAcceptedVersion)
    writer.endObject()
  }
}
