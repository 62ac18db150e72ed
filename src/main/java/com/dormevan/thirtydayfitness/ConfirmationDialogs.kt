package com.dormevan.thirtydayfitness

import androidx.fragment.app.Fragment
import app.di.openConfirmationDialog as openAppConfirmationDialog

/**
 * The confirmation dialog in the top/bottom button wording some screens use: the top button answers
 * `onYearChanged`, the bottom one `onWeekChanged` (see app.di.openConfirmationDialog).
 */
fun Fragment.openConfirmationDialog(
    topButtonText: String,
    bottomButtonText: String,
    bodyText: String,
    titleText: String,
    isCancelable: Boolean,
    requestCode: Int,
) = openAppConfirmationDialog(topButtonText, bottomButtonText, bodyText, titleText, isCancelable, requestCode)
