/*
 * Records an error popup through the worker's tracker, then opens CorporateProgramErrorActivity
 * with the error code taken from an HTTP error outcome.
 */
package app.corporate.redeem

import android.content.Context
import android.content.Intent
import app.api.HttpOutcome
import com.dormevan.oracle.api.ErrorResponse
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.corporateprogram.CorporateProgramErrorActivity
import com.dormevan.thirtydayfitness.ui.corporateprogram.CorporateRedeemCodeWorker

class ErrorDialogCoroutine(
    private val worker: CorporateRedeemCodeWorker,
    private val errorResult: HttpOutcome<*>,
    private val context: Context
) {

    suspend operator fun invoke() {
        // Any outcome other than HttpError gives a null error, so a null code is both tracked and
        // put in the extra.
        val error: ErrorResponse? = (errorResult as? HttpOutcome.HttpError)?.data as ErrorResponse?
        val errorCode = error?.errorCode
        worker.tracker.value.trackCorporatePopupDisplayed(false, errorCode)

        val intent = Intent(TDFApplication.appContext, CorporateProgramErrorActivity::class.java)
        // NEW_TASK allows starting from a non-activity context; SINGLE_TOP reuses an instance
        // already on top.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("ERROR_CODE_KEY", errorCode)
        context.startActivity(intent)
    }
}
