package app

import android.widget.EditText
import app.args.today
import java.time.Period
import java.time.ZoneId
import java.util.Date

/** The number with one decimal, in the default locale's form: 176.4 shows as "176.4" or "176,4". */
fun Double.formatOneDecimal(): String = String.format("%.1f", this)

/** Whole years from [date] until today: a birth date gives the age. */
fun yearsSince(date: Date): Int = Period.between(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), today()).years

/** The same, as the date's own member: a birth date's `yearsSince()` is the age. */
@JvmName("yearsSinceDate")
fun Date.yearsSince(): Int = yearsSince(this)

/** Sets the text and puts the cursor after it. */
fun setTextAndMoveCursor(editText: EditText, text: String) {
    editText.setText(text)
    // This must come after setText, because the new text's length is its end position, and a
    // selection past the current text throws.
    editText.setSelection(text.length)
}

/** The same, as the field's own member. */
@JvmName("setTextAndMoveCursorOf")
fun EditText.setTextAndMoveCursor(text: String) = setTextAndMoveCursor(this, text)
