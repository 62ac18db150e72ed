package app.install.info

import com.dormevan.install.InstallEventData

/**
 * Exposes the install information and the install event data
 */
interface InstallDataSource {

    /**
     * @return the install information
     */
    fun getInstallInfo(): InstallInfo

    /**
     * @return the install specific event data
     */
    fun getInstallEventData(): InstallEventData
}
