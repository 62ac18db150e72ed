/*
 * Supplies the concierge property of a container-resolved Ramen instance.
 */
package app.di

import app.aaid.Ramen

val ConciergeDefinition: Factory<Any> = {
        val ramen: Ramen = instance()
        ramen.concierge
}
