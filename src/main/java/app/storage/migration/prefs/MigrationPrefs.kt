/*
 * Bundles the preferences to read during a migration with an optional set of key names.
 */
package app.storage.migration.prefs

import android.content.SharedPreferences

class MigrationPrefs(val prefs: SharedPreferences, val keys: Set<String>? = null)
