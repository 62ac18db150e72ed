/*
 * Lets Retrofit decode OracleResponse types through OracleResponseConverter, which also records
 * the raw JSON body.
 */
package app.oracle.retrofit

import com.dormevan.oracle.api.OracleService.OracleResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal class OracleConverterFactory(private val moshi: Moshi) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Returning null tells Retrofit to try the next factory. Generic types such as List<X> are
        // not Class instances, so they always fall through.
        if (type !is Class<*> || !OracleResponse::class.java.isAssignableFrom(type)) return null
        @Suppress("UNCHECKED_CAST")
        val adapter = moshi.adapter(type) as JsonAdapter<OracleResponse>
        return OracleResponseConverter(adapter)
    }
}
