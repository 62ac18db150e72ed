package app.concurrency

interface Repeater {

    /**
     * Produces the outcome that decides whether
     * the work is repeated.
     */
    interface Producer<T> {

        /**
         * Done stops the repetition, and Repeat schedules another run.
         */
        suspend fun produce(): Outcome<T>

    }

    fun start()

    /**
     * @param T the type of the value that decides
     * how the next repetition is delayed.
     */
    sealed class Outcome<out T> {

        object Done : Outcome<Nothing>()

        // The delay for the next repetition is derived from delayConditioner.
        data class Repeat<T>(val delayConditioner: T): Outcome<T>()

        companion object
    }

    companion object {

    }
}
