/*
 * Converts WorkoutSource.Library to and from a JSON object with one boolean key, _foo, which may
 * be left out. Because the key is optional, fromJson builds the object through the class's
 * default-argument constructor. It passes a bitmask recording whether _foo was read. That
 * constructor is looked up by reflection once and then cached.
 */
package com.dormevan.thirtydayfitness.domain.workouts

class WorkoutSource_LibraryJsonAdapter(moshi: com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<WorkoutSource.Library>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("_foo")

    private val booleanAdapter: com.squareup.moshi.JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "_foo")

    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<WorkoutSource.Library>? = null

    override fun fromJson(reader: com.squareup.moshi.JsonReader): WorkoutSource.Library {
        // If _foo is absent, this false is still passed, but its bit in mask0 stays set, so the
        // constructor uses the property's declared default instead.
        var _foo: Boolean? = false
        // -1 has every bit set, so every defaultable parameter takes its default until its bit is
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _foo = booleanAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("_foo", "_foo", reader)
                    // Clears bit 0, which belongs to _foo. -1 becomes -2, telling the constructor
                    // to keep the parsed value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: java.lang.reflect.Constructor<WorkoutSource.Library> =
            this.constructorRef ?:
                WorkoutSource.Library::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
        return localConstructor.newInstance(_foo, mask0, null)
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: WorkoutSource.Library?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_foo")
        booleanAdapter.toJson(writer, value._foo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WorkoutSource.Library)"
}
