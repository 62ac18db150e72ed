package app.di

import app.pico.AnalyticsClient
import app.aaid.Ramen

/**
 * Pico
 */
val PicoResolverFactory: DefFactory<AnalyticsClient> = {
    get<Ramen>().pico
}
