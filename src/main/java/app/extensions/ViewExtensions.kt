package app.extensions

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.util.Marker

fun Marker.getInnerClassIndex(): Int {
    if (this::class.isSealed) {
        return this::class.java.classes.indexOfFirst {
            it == this::class.java
        }
    }

    // The class whose siblings are looked up depends on how the object is declared
    val clazz: Class<*>? = if (this::class.isCompanion) {
        this::class.java.declaringClass
    } else {
        this::class.java
    }

    // Index of the class among the nested classes its superclass exposes, or -1 with no superclass
    // or no match.
    val superClass = clazz?.superclass
    val classes = superClass?.classes

    return classes?.indexOfFirst {
        it == clazz
    } ?: -1
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}
