package app.di

import app.analytics.Oracle
import app.pelrator.repository.StripeService

/**
 * Service api
 */
val ServiceApiResolverFactory: DefFactory<StripeService> = {
    get<Oracle>().customServiceApi(StripeService::class)
}
