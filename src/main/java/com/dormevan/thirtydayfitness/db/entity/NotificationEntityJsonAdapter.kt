/*
 * Converts NotificationEntity to and from a JSON object with Moshi. Reading collects each known
 * field into a nullable local and builds the entity only once the object ends, so the order of
 * fields in the input does not matter. Writing emits all four fields in a fixed order. Nested
 * values go through adapters taken from the Moshi instance at construction.
 */
package com.dormevan.thirtydayfitness.db.entity

import app.workout.entity.NotificationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NotificationEntityJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationEntity>() {
  /**
   * The order of names here defines the indices matched in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("identifier",
      "type", "title", "message")

  /**
   * One String adapter serves identifier, title and message.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "identifier")

  private val typeAdapter: JsonAdapter<NotificationType> =
      moshi.adapter(NotificationType::class.java, emptySet(), "type")

  override fun fromJson(reader: JsonReader): NotificationEntity {
    var identifier: String? = null
    var type: NotificationType? = null
    var title: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once rather than being stored.
        0 -> identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier",
            "identifier", reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        3 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown names are skipped along with their values, so extra fields are tolerated.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field absent from the object throws missingProperty; a repeated name keeps its last value.
    return NotificationEntity(
        identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NotificationEntity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identifier")
    stringAdapter.toJson(writer, value.identifier)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("NotificationEntity").append(')')
  }
}
