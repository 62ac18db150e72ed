package com.dormevan.monopoly.product

import com.squareup.moshi.JsonClass

/**
 * Recurrence Mode
 *
 * It describes how many times a pricing phase should repeat.
 */
public sealed class RecurrenceMode {

    /**
     * Non Recurring
     *
     * It indicates that a pricing phase does not repeat.
     */
    @JsonClass(generateAdapter = true)
    public class NonRecurring : RecurrenceMode() {
        /**
         * Any two NonRecurring instances are equal. This keeps data-class equality of PricingPhase
         * working, because the class has no state.
         */
        override fun equals(other: Any?): Boolean = other is NonRecurring
        /**
         * The hash comes from the class, so it is the same for every instance and stays consistent
         * with equals.
         */
        override fun hashCode(): Int = this.javaClass.hashCode()
    }

    /**
     * Finite Recurring
     *
     * It indicates that a pricing phase repeats for a fixed number of billing period cycles.
     * @param billingCycleCount: The number of billing periods for which a user is entitled to a
     * recurring price.
     */
    @JsonClass(generateAdapter = true)
    public data class FiniteRecurring(val billingCycleCount: Int) : RecurrenceMode()

    /**
     * Infinite Recurring
     *
     * It indicates that a pricing phase goes on indefinitely.
     */
    @JsonClass(generateAdapter = true)
    public class InfiniteRecurring : RecurrenceMode() {
        /**
         * Any two InfiniteRecurring instances compare equal, just as NonRecurring ones do.
         */
        override fun equals(other: Any?): Boolean = other is InfiniteRecurring
        override fun hashCode(): Int = this.javaClass.hashCode()
    }
}
