/*
 * Reads and writes ErrorResponse objects as JSON objects with the keys error, message, error_code
 * and httpCode. Only error is tracked in the default mask: it takes its default when absent and
 * throws on an explicit null, while message and both codes accept null. httpCode is not a
 * constructor argument here. It is assigned on the built instance afterwards, and only when its
 * key appeared in the input. The instance comes from a direct constructor call when error was
 * read, otherwise from a cached reflective constructor given the mask.
 */
package com.dormevan.oracle.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [ErrorResponse].
 *
 * The returned JsonAdapter respects Kotlin default values when decoding JSON.
 */
public class ErrorResponseJsonAdapter(
    moshi: Moshi,
): JsonAdapter<ErrorResponse>() {
    /**
     * Positions 0 to 3 map to the when branches in fromJson. httpCode is matched by that exact
     * camel-case key, unlike error_code.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error",
    "message",
    "error_code",
            "httpCode")

    private val booleanAdapter: JsonAdapter<kotlin.Boolean> =
        moshi.adapter(kotlin.Boolean::class.java, emptySet(), "error")

    private val stringAdapter: JsonAdapter<kotlin.String?> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "message")

    /**
     * Shared by error_code and httpCode for both reading and writing.
     */
    private val nullableIntAdapter: JsonAdapter<kotlin.Int?> =
        moshi.adapter(kotlin.Int::class.javaObjectType, emptySet(), "errorCode")

    @Volatile
    private var constructorRef: Constructor<ErrorResponse>? = null

    public override fun toString(): String = buildString (35){
            append("GeneratedJsonAdapter(").append("ErrorResponse").append(')')
        }
    

    public override fun toJson(writer: JsonWriter, value_: ErrorResponse?):
            Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        this.booleanAdapter.toJson(writer, value_.error)
        writer.name("message")
        this.stringAdapter.toJson(writer, value_.message)
        writer.name("error_code")
        this.nullableIntAdapter.toJson(writer, value_.errorCode)
        writer.name("httpCode")
        this.nullableIntAdapter.toJson(writer, value_.httpCode)
        writer.endObject()
    }
    

    public override fun fromJson(reader: JsonReader): ErrorResponse {
        // The initial false is only a placeholder. If the key is absent, bit 0 stays set and the
        // constructor ignores this value in favour of the declared default.
        var error: kotlin.Boolean? = false
        var errorCode: kotlin.Int? = null
        var httpCode: kotlin.Int? = null
        // Separates an absent httpCode key from an explicit null, since both leave httpCode null.
        var setHttpCode = false

        reader.beginObject()
        var message: String? = null;
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    error = this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("error", "error", reader)
                    // Clearing bit 0 turns the mask from -1 into -2, the value that selects the
                    // direct constructor call.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> message = this.stringAdapter.fromJson(reader)
                2 -> errorCode = this.nullableIntAdapter.fromJson(reader)
                3 -> {
                    setHttpCode = true
                    httpCode = this.nullableIntAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        val localInstance: ErrorResponse
        if (mask0 == -0x00000002) {
            // Every property with a default value was read, so the constructor
            // can be called directly
            localInstance =  ErrorResponse(
                error = error!!,
                message = message,
                errorCode = errorCode
            )
        } else {
            // The signature is Boolean, String, Integer, the Int mask and the marker. message and
            // errorCode are passed as read, including null, since only error carries a mask bit.
            val localConstructor: Constructor<ErrorResponse> =
                this.constructorRef ?:
                ErrorResponse::class.java.getDeclaredConstructor(kotlin.Boolean::class.javaPrimitiveType,
                String::class.java, java.lang.Integer::class.java, kotlin.Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localInstance = localConstructor.newInstance(
                error,
                message,
                errorCode,
                mask0,
                null
            )
        }
        // Runs after either construction path. A JSON httpCode of null therefore overwrites
        // whatever the constructor set, while a missing key leaves it untouched.
        if(setHttpCode) localInstance.httpCode = httpCode

        return localInstance
    }
}
