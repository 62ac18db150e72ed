/*
 * Declares an empty internal object that holds no members.
 */
package app.internalids.migration

internal object ConciergeMigrations
