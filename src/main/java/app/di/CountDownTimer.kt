package app.di

import android.os.Handler
import android.os.Looper

/** Runs [action] on the main thread once [millis] have passed. */
fun startCountDownTimer(millis: Long, action: () -> Unit) {
    // No handle is returned, so a caller cannot cancel the post once made.
    Handler(Looper.getMainLooper()).postDelayed(action, millis)
}
