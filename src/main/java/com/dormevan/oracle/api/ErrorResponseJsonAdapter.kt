/*
 * Reads and writes ErrorResponse as a JSON object with the keys error, message, error_code and
 * httpCode. fromJson collects each known key into a local and tracks in mask0 whether error was
 * read. It then builds the object either directly or through the defaults constructor, which is
 * looked up once and cached in constructorRef. httpCode is not a constructor argument, so it is
 * assigned to the finished object afterwards. toJson writes the same four keys in a fixed order.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResponse>() {
    /**
     * selectName returns the position of the matched name in this list, and the when branches in
     * fromJson rely on it: 0 error, 1 message, 2 error_code, 3 httpCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error", "message", "error_code", "httpCode")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet<Annotation>(), "error")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "message")

    /**
     * Shared by error_code and httpCode, which are both nullable integers.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet<Annotation>(), "errorCode")

    @Volatile
    private var constructorRef: Constructor<ErrorResponse>? = null

    override fun fromJson(reader: JsonReader): ErrorResponse {
        // All 32 bits start set, and a set bit tells the defaults constructor to use the declared
        // default. Only bit 0 (error) is ever cleared, because error is the only parameter of
        // ErrorResponse that declares a default.
        var mask0 = -1
        var error = false
        var message: String? = null
        var errorCode: Int? = null
        var httpCode: Int? = null
        var overriddenHttpCode = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for error throws rather than falling back to false; a repeated
                    // key simply overwrites the earlier value.
                    error =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                }
                2 -> {
                    errorCode = integerAdapter.fromJson(reader)
                }
                3 -> {
                    httpCode = integerAdapter.fromJson(reader)
                    overriddenHttpCode = true
                }
            }
        }
        reader.endObject()

        val result: ErrorResponse
        // Once error is read, mask0 is -1 with bit 0 cleared (0xFFFFFFFE), so every parameter has
        // a value and the plain constructor is used. If error is absent, mask0 stays -1 and the
        // defaults constructor supplies false.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters are present. Invoke the constructor.
            result = ErrorResponse(
                error = error,
                message = message,
                errorCode = errorCode
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            var localConstructor: Constructor<ErrorResponse>? = this.constructorRef
            if (localConstructor == null) {
                localConstructor = ErrorResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            result = localConstructor!!.newInstance(
                error, message, errorCode, mask0, null
            )
        }

        // Assigned only when the key appeared, even if its value was null, so an absent key keeps
        // the property's own initial value.
        if (overriddenHttpCode) {
            result.httpCode = httpCode
        }

        return result
    }

    override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        writer.beginObject()
        writer.name("error")
        booleanAdapter.toJson(writer, value.error)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("error_code")
        integerAdapter.toJson(writer, value.errorCode)
        writer.name("httpCode")
        integerAdapter.toJson(writer, value.httpCode)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ErrorResponse)"
    }
}
