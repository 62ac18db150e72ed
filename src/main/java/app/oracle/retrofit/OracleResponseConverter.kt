/*
 * Decodes a response body with the given Moshi adapter and keeps the exact response text in
 * rawBody.
 */
package app.oracle.retrofit

import com.dormevan.oracle.api.OracleService.OracleResponse
import com.squareup.moshi.JsonAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

internal class OracleResponseConverter<T: OracleResponse>(private val adapter: JsonAdapter<T>): Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T? {
        // use closes the body even if parsing throws. A null result from the adapter leaves
        // rawBody unset.
        return value.use {
            val string = it.string()
            adapter.fromJson(string)?.apply {
                this.rawBody = string
            }
        }
    }
}
