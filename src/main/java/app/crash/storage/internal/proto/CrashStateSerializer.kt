/*
 * Tells DataStore how to turn CrashState protobuf bytes into the object and back, with the empty
 * default state used when nothing has been stored yet.
 */
package app.crash.storage.internal.proto

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import app.aaid.CrashState
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

internal object CrashStateSerializer : Serializer<CrashState> {
    override val defaultValue: CrashState = CrashState.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): CrashState {
        try {
            return CrashState.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: CrashState, output: OutputStream) = t.writeTo(output)
}
