/*
 * Converters is an empty class with no members or conversion methods of its own.
 */
package app.db.converter

class Converters
