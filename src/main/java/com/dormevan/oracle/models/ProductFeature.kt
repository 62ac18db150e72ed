package com.dormevan.oracle.models

/**
 * A feature a product unlocks, as named by the server in a product's "features" list
 * (OracleService_ProductJsonAdapter reads and writes it as a plain string).
 */
typealias ProductFeature = String
