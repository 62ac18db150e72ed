/*
 * Lets any list item expose its calendar date through one shared property.
 */
package app.feature.home

import java.time.LocalDate

interface DatedItem {
    val date: LocalDate
}
