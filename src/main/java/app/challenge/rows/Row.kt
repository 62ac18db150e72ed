/*
 * Base for list rows; each subclass fixes its RowType through the constructor.
 */
package app.challenge.rows

abstract class Row(val type: RowType)
