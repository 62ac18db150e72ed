package com.dormevan.thirtydayfitness

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.setup.SetupViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.oracle.OracleStandIn
import java.io.File

/**
 * The README's start command (`mvn -o -q test -Dtest=StartApp`; its name keeps it out of the test run): starts the
 * backend stand-in, starts the app with TDFApplication from its launcher, waits until the setup has decided where to
 * go, starts that first screen, prints the texts it shows and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = OracleStandIn(OracleStandIn.PORT).start()
        try {
            val context = RuntimeEnvironment.getApplication()
            val activity = AppStartTest.launch()
            val model = activity.getViewModel<SetupViewModel>()
            // Stops at a destination or when the setup is done. On a time-out the run goes on and
            // prints "error".
            AppStartTest.idleUntil(60_000) { model.destinationEvent.value != null || model.setupDone.value == true }
            // This is null when the setup started nothing, which leaves its own error screen as
            // the first screen.
            val next = shadowOf(activity).nextStartedActivity
            println("Launcher: ${activity.javaClass.name}")
            println("Setup: " + (model.destinationEvent.value?.peekContent()?.let { "done, destination $it" } ?: "error"))
            // The first screen: the one the setup starts, or the setup's own error screen.
            @Suppress("UNCHECKED_CAST")
            val screen = next?.let { Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get() }
                ?: activity
            // The condition never holds, so the looper runs the full 3 s and the screen settles
            // before it is read and drawn.
            AppStartTest.idleUntil(3_000) { false }
            println("First screen: ${screen.javaClass.name}")
            val root = screen.window.decorView
            println("Screen texts: " + texts(root).ifEmpty { listOf("(none: a progress indicator)") })
            // The bitmap takes the size laid out for the qualifiers: 411 dp at xxhdpi (3 px per
            // dp) is 1233 px wide.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // Drawing puts real pixels into the bitmap only in NATIVE graphics mode, which the
            // class asks for.
            root.draw(Canvas(bitmap))
            val png = File("target/start-screen.png")
            // PNG is lossless, so the quality value 100 is ignored. The path is relative to the
            // working directory.
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${png.absolutePath}")
        } finally {
            // The finally block frees the port and the Koin context even when the run fails.
            stopKoin()
            server.stop()
        }
    }

    /**
     * Hidden subtrees are skipped. Buttons and edit fields are TextViews, so their texts are
     * included too, in depth-first order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
