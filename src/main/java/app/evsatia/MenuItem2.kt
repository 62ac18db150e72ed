package app.evsatia

/**
 * Subclasses supply the action; callers run it as item.execute().
 */
abstract class MenuItem2(
    val title: String
) {

    /** Executes the action of this menu item */
    abstract fun execute(): Unit
}
