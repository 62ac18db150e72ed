package app.challenge.rows

/**
 * The rows are typed as a read-only List and start empty.
 */
class RowList {
    val rows: List<Row> = ArrayList()
}
