/*
 * Same computation as EpochSecondsProvider: epoch milliseconds divided by 1000.
 */
package app.upload.scheduler

import java.util.Date

object EpochSecondsProviderAlt : Function0<Double> {
    override fun invoke(): Double {
        return (Date().time.toDouble() / 1000.0)
    }
}
