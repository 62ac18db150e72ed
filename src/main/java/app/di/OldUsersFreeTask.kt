/*
 * Suspending task that runs the application's configStore check on each call.
 */
package app.di

import com.dormevan.thirtydayfitness.TDFApplication

class OldUsersFreeTask(private val application: TDFApplication) {

    suspend fun run() {
        application.configStore.check()
    }
}
