/*
 * Wraps a function as a public OkHttp interceptor that fully delegates interception to it.
 */
package app.oracle.retrofit

import okhttp3.Interceptor
import okhttp3.Response

class ConciergeInterceptor(private val block: (Interceptor.Chain) -> Response): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return block(chain)
    }
}
