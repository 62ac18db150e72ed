/*
 * Reads and writes the session proto for DataStore, and uses the message's default instance when
 * nothing is stored.
 */
package app.session.info.proto

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import app.aaid.Nutrient
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

/**
 * Protobuf implementation of [Serializer], which is used by [androidx.datastore.core.DataStore].
 */
object SessionSerializer : Serializer<Nutrient> {

    override val defaultValue: Nutrient = Nutrient.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): Nutrient = try {
        Nutrient.parseFrom(input)
    } catch (exception: InvalidProtocolBufferException) {
        // Rethrowing parse failures as CorruptionException lets DataStore treat a malformed file
        // as corrupt data, not as an ordinary read error.
        throw CorruptionException("Cannot read proto.", exception)
    }

    override suspend fun writeTo(t: Nutrient, output: OutputStream) = t.writeTo(output)
}
