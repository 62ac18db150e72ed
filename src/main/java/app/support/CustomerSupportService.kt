package app.support

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Contacts support by e-mail: opens the user's e-mail app with the message filled in.
 */
class CustomerSupportService {

    fun sendEmail(context: Context, to: List<String>, cc: List<String>, text: String, subject: String) {
        // ACTION_SENDTO with a bare mailto: URI offers only e-mail apps.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, to.toTypedArray())
            .putExtra(Intent.EXTRA_CC, cc.toTypedArray())
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // NEW_TASK lets a non-activity context start it; with no e-mail app, this throws
        // ActivityNotFoundException.
        context.startActivity(intent)
    }
}
