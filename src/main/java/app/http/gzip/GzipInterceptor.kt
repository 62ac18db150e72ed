package app.http.gzip

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor adding gzip Content-Encoding header to requests for GZIP compression
 */
class GzipInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain) : Response {
        val request = chain.request()
        // Requests without a body are passed on unchanged.
        return request.body?.let { body ->
            // existing body available, add gzip compression if no Content-Encoding is set
            request.header("Content-Encoding")?.let {
                // a content encoding is already set, so leave as is
                return chain.proceed(request)
            }
            // The original method is kept while the body is swapped for its compressed form; only
            // the header and body change.
            val compressedRequest = request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method, GzipRequestBody(body))
                .build()
            chain.proceed(compressedRequest)
        } ?: chain.proceed(request)
    }
}
