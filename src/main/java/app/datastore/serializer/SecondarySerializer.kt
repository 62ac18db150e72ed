/*
 * Serializes NonBackupIdsStorage for DataStore the same way PrimarySerializer handles the backup
 * store, writing the message's protobuf bytes and parsing them back on read.
 */
package app.datastore.serializer

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import app.aaid.NonBackupIdsStorage
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

internal object SecondarySerializer : Serializer<NonBackupIdsStorage> {

    override val defaultValue: NonBackupIdsStorage = NonBackupIdsStorage.getDefaultInstance()

    override suspend fun writeTo(t: NonBackupIdsStorage, output: OutputStream) {
        t.writeTo(output)
    }

    override suspend fun readFrom(input: InputStream): NonBackupIdsStorage =
        try {
            NonBackupIdsStorage.parseFrom(input)
        } catch (e: InvalidProtocolBufferException) {
            // Only protobuf parse errors are converted; any other exception from parseFrom, such
            // as a plain IOException, propagates unchanged.
            throw CorruptionException("Cannot read proto.", e)
        }
}
