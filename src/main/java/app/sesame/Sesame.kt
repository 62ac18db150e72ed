package app.sesame

import okhttp3.Interceptor

/**
 * The network logger (also named NetworkLogger): the clients it is handed to pass every call
 * through [interceptor] (app/network/interceptor/ClientInterceptor.java).
 */
class Sesame(@JvmField val interceptor: Interceptor)
