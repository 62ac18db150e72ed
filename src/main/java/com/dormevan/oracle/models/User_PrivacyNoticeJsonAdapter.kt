/*
 * Reads and writes User.PrivacyNotice as a JSON object with the keys last_acknowledged_version,
 * is_at_least_16 and required_consents. Each value goes through a Moshi adapter created once in
 * the constructor. While reading, mask0 records which keys appeared by clearing one bit per key.
 * If all three appeared, the normal constructor is called. Otherwise the Kotlin synthetic defaults
 * constructor is found by reflection, cached, and given the mask, so the class fills in its own
 * defaults for the missing keys.
 */
package com.dormevan.oracle.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class User_PrivacyNoticeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<User.PrivacyNotice>() {
  /**
   * Option indices 0, 1 and 2 match the when branches below and mask bits 0, 1 and 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("last_acknowledged_version",
      "is_at_least_16", "required_consents")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet<Annotation>(), "lastAcknowledgedVersion")

  private val isAtLeast16AtLeast16Adapter: JsonAdapter<User.PrivacyNotice.IsAtLeast16> =
      moshi.adapter(User.PrivacyNotice.IsAtLeast16::class.java, emptySet<Annotation>(),
      "isAtLeast16")

  private val listOfConsentAdapter: JsonAdapter<List<User.PrivacyNotice.Consent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      User.PrivacyNotice.Consent::class.java), emptySet<Annotation>(), "requiredConsents")

  @Volatile
  private var constructorRef: Constructor<User.PrivacyNotice>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(" +
      "User.PrivacyNotice)"

  public override fun fromJson(reader: JsonReader): User.PrivacyNotice {
    var lastAcknowledgedVersion: String? = null
    var isAtLeast16: User.PrivacyNotice.IsAtLeast16? = null
    var requiredConsents: List<User.PrivacyNotice.Consent>? = null
    // With every bit set, every parameter is still marked as unset.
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
          lastAcknowledgedVersion = nullableStringAdapter.fromJson(reader)
          // Clears bit 0; a JSON null is accepted and still counts as present.
          mask0 = mask0 and 0xfffffffeU.toInt()
        }
        1 -> {
          // A JSON null is rejected for this key, but an absent key is left for the default to
          // handle.
          isAtLeast16 = isAtLeast16AtLeast16Adapter.fromJson(reader) ?: throw Util.unexpectedNull("isAtLeast16",
              "is_at_least_16", reader)
          mask0 = mask0 and 0xfffffffdU.toInt()
        }
        2 -> {
          requiredConsents = listOfConsentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiredConsents",
              "required_consents", reader)
          mask0 = mask0 and 0xfffffffbU.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with bits 0 to 2 cleared, meaning all three keys were seen. Example: JSON
    // with only is_at_least_16 and required_consents gives 0xfffffff9, so bit 0 stays set and the
    // reflective branch lets the class supply lastAcknowledgedVersion's default.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      User.PrivacyNotice(
          lastAcknowledgedVersion = lastAcknowledgedVersion,
          isAtLeast16 = isAtLeast16!!,
          requiredConsents = requiredConsents!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<User.PrivacyNotice> = this.constructorRef ?:
          User.PrivacyNotice::class.java.getDeclaredConstructor(String::class.java,
          User.PrivacyNotice.IsAtLeast16::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set mask bits tell the synthetic constructor to replace those arguments with defaults, so
      // the nulls passed for absent keys are not used; the trailing null fills the marker
      // parameter.
      localConstructor.newInstance(
          lastAcknowledgedVersion,
          isAtLeast16,
          requiredConsents,
          mask0,
          null
      )
    }
  }

  /**
   * All three keys are written every time, whether or not they were present when the object was
   * read.
   */
  public override fun toJson(writer: JsonWriter, value_: User.PrivacyNotice?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("last_acknowledged_version")
    nullableStringAdapter.toJson(writer, value_.lastAcknowledgedVersion)
    writer.name("is_at_least_16")
    isAtLeast16AtLeast16Adapter.toJson(writer, value_.isAtLeast16)
    writer.name("required_consents")
    listOfConsentAdapter.toJson(writer, value_.requiredConsents)
    writer.endObject()
  }
}
