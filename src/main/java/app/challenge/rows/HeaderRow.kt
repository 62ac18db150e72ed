/*
 * A HEADER row that carries only a section title.
 */
package app.challenge.rows

class HeaderRow(val title: String) : Row(RowType.HEADER)
