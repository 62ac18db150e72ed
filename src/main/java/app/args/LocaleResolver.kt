/*
 * Maps a locale to one of a fixed set of supported language tags, falling back to English, and
 * turns that tag back into a Locale.
 */
package app.args

import device.DeviceLocale
import java.util.Locale

object LocaleResolver {
    private val supportedLanguages = listOf("en", "it", "es", "de", "fr", "tr", "pt", "ru", "ja", "ko", "zh-hans", "zh-hant")
    private val traditionalChineseRegions = listOf("HK", "TW", "MO")

    val supportedLocale: Locale
        get() {
            // The tag is parsed as a language tag, so "zh-hans" sets both the language and the
            // script.
            return Locale.forLanguageTag(toLanguageTag())
        }

    fun toLanguageTag(locale: Locale = DeviceLocale.current()): String {
        var languageTag = locale.language.lowercase(Locale.ROOT)
        if (languageTag == "zh") {
            // Chinese without a script is resolved by region, so zh-TW becomes zh-hant and zh-CN
            // becomes zh-hans.
            val script = locale.script.lowercase(Locale.ROOT).ifEmpty {
                if (traditionalChineseRegions.any { locale.country.uppercase(Locale.ROOT) == it })
                    "hant"
                else "hans"
            }
            languageTag = "$languageTag-$script"
        }
        // Any other language, such as "nl", falls back to "en".
        return if (languageTag in supportedLanguages) {
            languageTag
        } else {
            "en"
        }
    }
}
