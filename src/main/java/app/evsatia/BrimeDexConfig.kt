/*
 * Contract for the secret menu's item lists, development-device check and opening.
 */
package app.evsatia

interface BrimeDexConfig {

    val publicItems: List<MenuItem2>

    val privateItems: List<MenuItem2>

    val isDevelopmentDevice: () -> Boolean

    fun open()
}
