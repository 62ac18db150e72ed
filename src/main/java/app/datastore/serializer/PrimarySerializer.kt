/*
 * Lets DataStore store BackupIdsStorage as protobuf bytes, using the empty default instance when
 * no data exists yet and turning parse failures into CorruptionException.
 */
package app.datastore.serializer

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import app.aaid.BackupIdsStorage
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

internal object PrimarySerializer : Serializer<BackupIdsStorage> {

    override val defaultValue: BackupIdsStorage = BackupIdsStorage.getDefaultInstance()

    override suspend fun writeTo(t: BackupIdsStorage, output: OutputStream) {
        t.writeTo(output)
    }

    override suspend fun readFrom(input: InputStream): BackupIdsStorage =
        try {
            BackupIdsStorage.parseFrom(input)
        } catch (e: InvalidProtocolBufferException) {
            // CorruptionException lets DataStore run its configured corruption handler instead of
            // surfacing a raw protobuf error.
            throw CorruptionException("Cannot read proto.", e)
        }
}
