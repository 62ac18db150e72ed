/*
 * Reads and writes SpiderSenseServerSettings as a JSON object with the keys
 * "send_next_batch_interval" and "rules". Reading accepts the keys in any order, skips unknown
 * keys, and keeps each parsed field in a nullable local until the object ends. Both fields must be
 * present and non-null before the settings are built. Writing emits both keys in a fixed order
 * through the same float and list adapters.
 */
package com.dormevan.spidersense.domain.network.entities.sampling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SpiderSenseServerSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SpiderSenseServerSettings>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "send_next_batch_interval",
        "rules"
    )
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(),
        "sendNextBatchInterval"
    )
    /**
     * Each rule element is parsed by whatever adapter this Moshi instance supplies for
     * SamplingRuleEntity.
     */
    private val rulesAdapter: JsonAdapter<List<SamplingRuleEntity?>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SamplingRuleEntity::class.java),
        emptySet(),
        "rules"
    )

    override fun fromJson(reader: JsonReader): SpiderSenseServerSettings {
        reader.beginObject()

        var sendNextBatchInterval_: Float? = null
        var rules_: List<SamplingRuleEntity?>? = null

        while (reader.hasNext()) {
            // The index follows the order in options: 0 for the interval, 1 for rules, and -1 for
            // any other key.
            val index = reader.selectName(options)

            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (index == 0) {
                // An explicit null throws immediately rather than counting as an absent key.
                val parsedInterval = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "sendNextBatchInterval",
                    "send_next_batch_interval",
                    reader
                )

                sendNextBatchInterval_ = parsedInterval
            } else if (index == 1) {
                val parsedRules = rulesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "rules",
                    "rules",
                    reader
                )

                rules_ = parsedRules
            }
        }

        reader.endObject()

        // These checks run after endObject, and a missing interval is reported before a missing
        // rules list; for example, {"rules": []} fails on send_next_batch_interval.
        val sendNextBatchInterval = sendNextBatchInterval_ ?: throw Util.missingProperty("sendNextBatchInterval", "send_next_batch_interval", reader)
        val rules = rules_ ?: throw Util.missingProperty("rules", "rules", reader)

        return SpiderSenseServerSettings(sendNextBatchInterval, rules)
    }

    override fun toJson(writer: JsonWriter, value_: SpiderSenseServerSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("send_next_batch_interval")
        floatAdapter.toJson(writer, value_.sendNextBatchInterval)
        writer.name("rules")
        rulesAdapter.toJson(writer, value_.rules)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SpiderSenseServerSettings").append(')')
    }
}
