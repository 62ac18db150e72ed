/*
 * Limits an edit field to decimal numbers with bounded digits before and after the point: filter
 * builds the full text the edit would produce and rejects the edit when that text fails the
 * pattern.
 */
package app.args

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Matcher
import java.util.regex.Pattern

internal class NumberInputFilter(digitsBeforeComma: Int, digitsAfterComma: Int) : InputFilter {
    private val pattern = Pattern.compile("[0-9]{1,$digitsBeforeComma}(\\.[0-9]{0,$digitsAfterComma})?")

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        spanned: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val spannedString = spanned.toString()
            .substring(0, dstart) + source + spanned.toString().substring(dend)
        val matcher: Matcher = pattern.matcher(spannedString)
        // "" drops the inserted text, null keeps it; with limits 3 and 2, typing 1 into 12.34
        // gives 12.341, which fails.
        return if (!matcher.matches()) "" else null
    }
}
