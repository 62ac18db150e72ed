package app.profile.edit

import android.widget.EditText
import java.time.Period
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/** Whole years from this date to today, e.g. a birth date 30 years and a day ago gives 30. */
internal fun Date.yearsSince(): Int =
    Period.between(toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), java.time.LocalDate.now()).years

/** The number with one decimal, e.g. 80.25 gives "80.3" (the device's decimal separator). */
internal fun Double.formatOneDecimal(): String = String.format(Locale.getDefault(), "%.1f", this)

/** Sets the text and puts the cursor after it. */
internal fun EditText.setTextAndMoveCursor(text: String) {
    setText(text)
    setSelection(text.length)
}
