/*
 * Adapts a plain function into an OkHttp interceptor that passes every request to it.
 */
package app.oracle.retrofit

import okhttp3.Interceptor
import okhttp3.Response

internal class ClientInterceptor(private val block: (Interceptor.Chain) -> Response): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return block(chain)
    }
}
