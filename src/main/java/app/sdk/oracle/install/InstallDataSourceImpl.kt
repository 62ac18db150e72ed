package app.sdk.oracle.install

import android.content.Context
import app.analytics.OracleConfig
import app.extensions.valueOrNull
import app.install.info.InstallDataSource
import app.install.info.InstallInfo
import com.dormevan.concierge.domain.entities.Id
import com.dormevan.install.InstallEventData
import kotlinx.coroutines.runBlocking
import java.util.Date

/**
 * The install data of this installation, from the package manager: first installed and last
 * updated. An old user is one who installed an earlier version than the running one. The event
 * data adds whether the persistent ids were read from their files or just created.
 */
class InstallDataSourceImpl(
    private val context: Context,
    private val config: OracleConfig,
) : InstallDataSource {

    /**
     * A getter, so every read queries the package manager again.
     */
    private val packageInfo get() = context.packageManager.getPackageInfo(context.packageName, 0)

    override fun getInstallInfo(): InstallInfo = packageInfo.let {
        // Equal times mean no update since install: installed at 100 and updated at 100 is not
        // old; updated at 200 is.
        InstallInfo(Date(it.firstInstallTime), Date(it.lastUpdateTime), isOldUser = it.firstInstallTime < it.lastUpdateTime)
    }

    /**
     * Blocks the caller while both ids are read.
     */
    override fun getInstallEventData(): InstallEventData = runBlocking {
        val ids = config.concierge
        val backup = ids.getInternalId(Id.Predefined.Internal.BackupPersistentId::class).valueOrNull()
        val nonBackup = ids.getInternalId(Id.Predefined.Internal.NonBackupPersistentId::class).valueOrNull()
        // Throws IllegalStateException if either persistent id is missing; the old versions are
        // always null.
        InstallEventData(
            installedBeforePico = getInstallInfo().isOldUser,
            backupPersistentIdStatus = checkNotNull(backup) { "no backup persistent id" }.origin,
            nonBackupPersistentIdStatus = checkNotNull(nonBackup) { "no non-backup persistent id" }.origin,
            newAppVersion = packageInfo.versionName.orEmpty(),
            oldAppVersion = null,
            oldBundleVersion = null,
        )
    }
}
