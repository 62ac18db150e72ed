package app.session.info

import android.content.Context
import java.io.File

/**
 * Class that provides file where [SessionStorage] data should be stored.
 */
internal class SessionInfoFileProvider(private val context: Context) : Function0<File> {
    /**
     * Fixed file name under internal storage; renaming it leaves earlier session data unread.
     */
    override fun invoke(): File =
        File(context.filesDir, "sessionInfo.pb")
}
