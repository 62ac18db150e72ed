/*
 * Builds an id's label as its name, a colon and a space, then its value.
 */
package app.brimedex.ids.listeners

import com.dormevan.concierge.domain.entities.Id

object IdLabelFunction : (Id) -> String {
  override fun invoke(id: Id): String {
    return "${id.name}: ${id.value}"
  }
}
