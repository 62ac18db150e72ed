package com.dormevan.networking

import androidx.annotation.Keep
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Sealed class representing all possible error that can occur during network calls
 */
@Keep
internal sealed class NetworkError<out E> {
    /**
     * Class representing an http error
     * @param httpCode http status code of the failed http request
     * @param data error data of type E
     */
    data class HttpError<E>(val httpCode: Int, val data: E) : NetworkError<E>()

    /**
     * Class representing a Timeout error
     */
    data class Timeout(val exception: SocketTimeoutException) : NetworkError<Nothing>()

    /**
     * Class representing an IO exception
     */
    data class IOError(val exception: IOException) : NetworkError<Nothing>()

    /**
     * Class representing a JSON parsing error
     */
    data class JsonParsingError(val exception: JsonDataException) : NetworkError<Nothing>()

    /**
     * Class representing an unknown error
     */
    data class Unknown(val throwable: Throwable) : NetworkError<Nothing>()
}
