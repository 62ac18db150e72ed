package app.di

import app.analytics.Oracle
import app.pelrator.repository.StripeService

/**
 * Service api
 */
private val ServiceApiResolverFactory: DefFactory<StripeService> = {
    get<Oracle>().customServiceApi(StripeService::class)
}
