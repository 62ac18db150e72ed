/*
 * Composes a privacy request email with a To and a CC address, localized body and subject, and
 * hands it to CustomerSupportService to send.
 */
package app.brimedex.item

import android.content.Context
import app.evsatia.MenuItem2
import app.support.CustomerSupportService
import com.dormevan.thirtydayfitness.R

class PrivacyRequestItem(
    private val context: Context,
    private val privacyRequestEmail: () -> String,
    private val privacyRequestEmailCC: () -> String,
    private val customerSupport: CustomerSupportService
) : MenuItem2("\u2709\uFE0F ${context.getString(R.string.privacy_request_title)}") {

    override fun execute() {
        // The address providers are lambdas called on each execute, so every run uses their
        // current values.
        val email = privacyRequestEmail()
        val emailCC = privacyRequestEmailCC()

        // Each address is wrapped in a one-element list to match sendEmail's recipient parameters.
        val emailAddress = listOf(email)
        val emailAddressCC = listOf(emailCC)
        val text = context.getString(R.string.privacy_request_email_message)
        val title = context.getString(R.string.privacy_request_title)

        // The same string resource serves as both the menu label and the email subject.
        customerSupport.sendEmail(context, emailAddress, emailAddressCC, text, title)
    }
}
