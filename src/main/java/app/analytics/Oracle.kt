/*
 * Declares the contract for a service that downloads and holds remote setup data. It exposes the
 * current user and settings, the setup response as state flows, typed app settings and custom
 * service APIs, and a repository for user-facing backend calls.
 */
package app.analytics

import app.api.ApiResult
import app.install.info.InstallDataSource
import com.dormevan.oracle.api.ErrorResponse
import com.dormevan.oracle.api.OracleService
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

interface Oracle {
    
    val installManager: InstallDataSource
    
    val currentUser: OracleService.User
    
    val currentSettings: OracleService.Settings
    
    val setup: StateFlow<OracleService.OracleResponse>
    
    val safeSetup: StateFlow<OracleService.OracleResponse?>
    
    val repository: OracleRepository
    
    fun start()
    
    suspend fun setup()
    fun isSetup(): Boolean
    
    fun <T : Any> appSettings(kClass: KClass<T>): StateFlow<T>
    
    fun <T : Any> customServiceApi(kClass: KClass<T>): T
    
    suspend fun downloadSettings(
        retries: Int,
        cb: ((ApiResult<OracleService.OracleResponse, ErrorResponse>) -> Unit)?
    ): ApiResult<OracleService.OracleResponse, ErrorResponse>
    
    /**
     * OracleRetrofit maps this value to the Environment request header, sending "Development" or
     * "Production".
     */
    enum class Environment {
        DEVELOPMENT,
        PRODUCTION
    }
}
