/*
 * Counts down one rest period for a live workout page and publishes it as mm:ss text plus a
 * one-shot finished event. startTimer cancels any previous tick job and launches a new one on a
 * Main-dispatched scope. stopTimer cancels that job and restores the full-duration text, which
 * construction also sets.
 */
package app.live.rest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.launchSynchronizedTimer
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.util.concurrent.TimeUnit

class RestViewModel(val position: Int, private val durationSeconds: Int) : ViewModel() {

    private var timerJob: Job? = null
    var timerActive: Boolean = false

    private val scopeJob = Job()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + scopeJob)

    val timerText = MutableLiveData<String>()
    val finishedEvent = MutableLiveData<Event<Boolean>>()

    init {
        resetTimerText()
    }

    fun startTimer() {
        timerJob?.cancel()
        // For example, durationSeconds 90 gives 90000 ms, shown as 01:30 on the first counted tick
        // and one second less on each counted tick after.
        var remainingMillis = durationSeconds * 1000L

        // Each tick shows the remaining time as mm:ss; ticks are skipped while timerActive is set
        timerJob = scope.launchSynchronizedTimer {
            if (!timerActive) {
                timerText.value =
                    String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(remainingMillis) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingMillis)),
                        TimeUnit.MILLISECONDS.toSeconds(remainingMillis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingMillis))
                    ).trim()

                // For a non-negative duration, the start is whole seconds and each counted tick
                // subtracts 1000, so the count lands exactly on 0L. That tick fires finishedEvent,
                // cancels the job and puts the full duration back in the text.
                if (remainingMillis == 0L) {
                    finishedEvent.value = Event(true)
                    timerJob?.cancel()
                    resetTimerText()
                }

                remainingMillis -= 1000

            }
        }
    }

    fun stopTimer() {
        timerJob?.cancel()
        resetTimerText()
    }

    private fun resetTimerText() {
        // Minutes drop whole hours, so a duration of an hour or more wraps. For example, 3690 s
        // gives 61 minutes minus 60, so it shows 01:30.
        val durationMillis = durationSeconds * 1000L
        timerText.value =
            String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(durationMillis) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis)),
                TimeUnit.MILLISECONDS.toSeconds(durationMillis) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis))
            ).trim()
    }
}
