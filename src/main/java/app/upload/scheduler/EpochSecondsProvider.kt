/*
 * Current epoch time in seconds with a fraction, so 1500 ms gives 1.5.
 */
package app.upload.scheduler

import java.util.Date

object EpochSecondsProvider : Function0<Double> {
    override fun invoke(): Double {
        return (Date().time.toDouble() / 1000.0)
    }
}
