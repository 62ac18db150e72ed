/*
 * Serializes AaidInfo protos for DataStore, writing raw proto bytes and rethrowing parse failures
 * as CorruptionException so that DataStore treats the file as corrupt.
 */
package data.storage.internal.internalIds.proto

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import app.aaid.AaidInfo
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

internal object InternalIdsSerializer : Serializer<AaidInfo> {
    /**
     * DataStore uses this value when no file exists yet.
     */
    override val defaultValue: AaidInfo = AaidInfo.getDefaultInstance()

    override suspend fun writeTo(value: AaidInfo, stream: OutputStream) {
        value.writeTo(stream)
    }

    override suspend fun readFrom(stream: InputStream): AaidInfo {
        return try {
            AaidInfo.parseFrom(stream)
        } catch (exception: InvalidProtocolBufferException) {
            throw CorruptionException("Cannot read proto.", exception)
        }
    }
}
