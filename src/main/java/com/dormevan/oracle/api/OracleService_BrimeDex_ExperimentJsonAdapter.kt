/*
 * Converts an experiment to and from a JSON object with five fields using Moshi. Construction
 * resolves one delegate adapter per field type from the given Moshi instance. fromJson walks the
 * object's keys, matches each against a fixed name table, hands the value to the matching
 * delegate, and builds the experiment only after the object closes. toJson writes the same five
 * keys through the same delegates. JSON keys are snake case while the Kotlin properties are camel
 * case, and each error carries both spellings.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OracleService_BrimeDex_ExperimentJsonAdapter(moshi: Moshi) : JsonAdapter<OracleService.BrimeDex.Experiment>() {
  /**
   * The order of names here defines the indices selectName returns in fromJson, so inserting or
   * reordering a name shifts every branch of the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "description",
      "min_build_number", "available_countries", "segments")

  /**
   * One string adapter serves both name and description.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "minBuildNumber")

  /**
   * List adapters are resolved through a parameterized type, so each element is read by whatever
   * adapter the same Moshi instance supplies for its element type.
   */
  private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "availableCountries")

  private val segmentsAdapter: JsonAdapter<List<OracleService.BrimeDex.Experiment.Segment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OracleService.BrimeDex.Experiment.Segment::class.java), emptySet(), "segments")

  public override fun fromJson(reader: JsonReader): OracleService.BrimeDex.Experiment {
    // Each field starts null so the checks after the loop can tell a missing key from a present
    // one; a key repeated in the input overwrites the earlier value.
    var name: String? = null
    var description: String? = null
    var minBuildNumber: Int? = null
    var availableCountries: List<String>? = null
    var segments: List<OracleService.BrimeDex.Experiment.Segment>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, distinct from the missingProperty
        // failure raised after the loop when the key never appears.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        // min_build_number goes through the Int adapter, so a value that is not a whole number
        // fails in the delegate.
        2 -> minBuildNumber = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("minBuildNumber", "min_build_number", reader)
        3 -> availableCountries = stringListAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("availableCountries", "available_countries", reader)
        4 -> segments = segmentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segments",
            "segments", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards a nested object or array whole, so unknown fields of any shape are
          // tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five fields are required: any one still null here throws missingProperty, so an object
    // lacking only "segments" fails even with the other four set.
    return OracleService.BrimeDex.Experiment(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        minBuildNumber = minBuildNumber ?: throw Util.missingProperty("minBuildNumber",
            "min_build_number", reader),
        availableCountries = availableCountries ?: throw
            Util.missingProperty("availableCountries", "available_countries", reader),
        segments = segments ?: throw Util.missingProperty("segments", "segments", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: OracleService.BrimeDex.Experiment?) {
    // Null is rejected rather than written as JSON null; callers that need null output must wrap
    // the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in table order, but reading does not depend on order because selectName
    // matches by name.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("min_build_number")
    intAdapter.toJson(writer, value.minBuildNumber)
    writer.name("available_countries")
    stringListAdapter.toJson(writer, value.availableCountries)
    writer.name("segments")
    segmentsAdapter.toJson(writer, value.segments)
    writer.endObject()
  }

  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("OracleService.BrimeDex.Experiment")
      append(')') }
}
