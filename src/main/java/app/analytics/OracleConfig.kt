/*
 * Supplies what OracleRetrofit needs to build its client: an identifier source, an optional cache
 * and extra interceptor, the base URL, the environment and a Bsp-Id provider.
 */
package app.analytics

import app.network2.InterceptorProvider
import app.log.ActivityLog
import com.squareup.moshi.Moshi
import okhttp3.Cache

interface OracleConfig {
    
    val concierge: ActivityLog
    
    val cache: Cache?
    
    val apiKey: String
    
    val isEnabled: Boolean
    
    val bspIdProvider: () -> String
    
    val environment: Oracle.Environment
    
    val moshi: Moshi
    
    val interceptorProvider: InterceptorProvider?
    
    val settingsObserver: RestoreEventSource?
}
