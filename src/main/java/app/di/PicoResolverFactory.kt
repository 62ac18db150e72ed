package app.di

import app.aaid.Pico
import app.aaid.Ramen

/**
 * Pico
 */
private val PicoResolverFactory: DefFactory<Pico> = {
    get<Ramen>().pico
}
