/*
 * Single-method contract. PeriodicUploadScheduler implements it by starting its repeater.
 */
package app.upload.scheduler

interface UploadScheduler {
    fun start()

    companion object {
        const val BASE_VERSION = 0
    }
}
