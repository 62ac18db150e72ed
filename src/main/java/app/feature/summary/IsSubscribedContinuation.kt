package app.feature.summary

import com.dormevan.oracle.api.OracleService

object IsSubscribedContinuation : Function2<OracleService.OracleResponse?, Boolean, Boolean>
{
    /**
     * True only when purchases report active and b_5 is non-empty; a null snapshot yields false.
     */
    override fun invoke(snapshot :OracleService.OracleResponse?, isActive :Boolean) =
        isActive && !snapshot?.me?.b_5.isNullOrEmpty()
}
