package app.challenge.rows

/**
 * The rows start empty; the list view model fills them in section order.
 */
class RowList {
    val rows: MutableList<Row> = ArrayList()
}
