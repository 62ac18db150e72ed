/*
 * Holds the live workout's single navigation argument. toBundle and fromBundle write and read it
 * under the key "workoutSource", and Builder only wraps the constructor.
 */
package app.liveview

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource

/** The live workout's navigation argument, the bundle's "workoutSource". */
data class LiveViewFragmentArgs(val workoutSource: WorkoutSource) : NavArgs {
    fun toBundle(): Bundle = bundleOf("workoutSource" to workoutSource)

    class Builder(private val workoutSource: WorkoutSource) {
        fun build() = LiveViewFragmentArgs(workoutSource)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LiveViewFragmentArgs {
            // The class loader is set so the Parcelable WorkoutSource can be unmarshalled. A
            // missing or null value throws IllegalArgumentException.
            bundle.classLoader = LiveViewFragmentArgs::class.java.classLoader
            val source = bundle.getParcelable<WorkoutSource>("workoutSource")
                ?: throw IllegalArgumentException("Required argument \"workoutSource\" is missing")
            return LiveViewFragmentArgs(source)
        }
    }
}
