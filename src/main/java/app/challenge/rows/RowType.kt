/*
 * The two row kinds, each tied to a fixed integer code.
 */
package app.challenge.rows

enum class RowType(val code: Int) {

    HEADER(0),
    CHALLENGE(1)

}
