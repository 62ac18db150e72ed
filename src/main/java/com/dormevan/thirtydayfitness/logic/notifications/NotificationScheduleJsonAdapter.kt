/*
 * Converts a NotificationSchedule to and from a JSON object with the fields notification, userName
 * and schedule. The adapter for each field type is fetched from Moshi once, at construction, and
 * reused on every call. fromJson collects fields in any order, skips unknown names and only builds
 * the object once the whole object has been read. toJson writes the three fields in a fixed order.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalDateTime

public class NotificationScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationSchedule>() {
  /**
   * selectName returns the index of a matched name in this list, so the order 0, 1, 2 must match
   * the branches in fromJson; reordering the names would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("notification", "userName",
      "schedule")

  private val notificationAdapter: JsonAdapter<Notification> =
      moshi.adapter<Notification>(Notification::class.java, emptySet(), "notification")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "userName")

  private val localDateTimeAdapter: JsonAdapter<LocalDateTime> =
      moshi.adapter<LocalDateTime>(LocalDateTime::class.java, emptySet(), "schedule")

  public override fun fromJson(reader: JsonReader): NotificationSchedule {
    reader.beginObject()
    var notification: Notification? = null
    var userName: String? = null
    var schedule: LocalDateTime? = null
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        // An explicit JSON null for a field throws at once, while a field left out is only caught
        // after the loop. If a name appears twice, the later value overwrites the earlier one.
        0 -> notification = notificationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("notification", "notification", reader)
        1 -> userName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName",
            "userName", reader)
        2 -> schedule = localDateTimeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("schedule", "schedule", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the three fields absent from the object throws missingProperty, so a partial object
    // never yields a NotificationSchedule.
    return NotificationSchedule(
        notification = notification ?: throw Util.missingProperty("notification", "notification",
            reader),
        userName = userName ?: throw Util.missingProperty("userName", "userName", reader),
        schedule = schedule ?: throw Util.missingProperty("schedule", "schedule", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: NotificationSchedule?) {
    if (value == null) {
      // A null value is rejected here; callers that need to write null must use the nullSafe
      // wrapper of this adapter.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notification")
    notificationAdapter.toJson(writer, value.notification)
    writer.name("userName")
    stringAdapter.toJson(writer, value.userName)
    writer.name("schedule")
    localDateTimeAdapter.toJson(writer, value.schedule)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("NotificationSchedule").append(')') }
}
