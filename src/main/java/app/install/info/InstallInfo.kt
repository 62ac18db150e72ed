package app.install.info

import java.util.Date

/**
 * Data class to aggregate the exposed install information
 */
data class InstallInfo (
    val firstInstallDate: Date,
    val lastInstallDate: Date,
    val isOldUser: Boolean
)
