/*
 * Exposes an OkHttp interceptor function that maps a chain to its response.
 */
package app.network2

import okhttp3.Interceptor
import okhttp3.Response

interface InterceptorProvider {

    val configurator: (Interceptor.Chain) -> Response
}
