/*
 * Wraps a Kotlin lambda as a Runnable that invokes it on each run.
 */
package app.mealplans.today

class BlockRunnable(private val block: () -> Unit) : Runnable {
    override fun run(): Unit = block()
}
