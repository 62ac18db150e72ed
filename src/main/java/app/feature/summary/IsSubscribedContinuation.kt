package app.feature.summary

import com.dormevan.oracle.api.OracleService

object IsSubscribedContinuation : Function2<OracleService.OracleResponse?, Boolean, Boolean>
{
    /**
     * True only when purchases report active and the user owns a SKU; a null snapshot yields false.
     */
    override fun invoke(snapshot :OracleService.OracleResponse?, isActive :Boolean) =
        isActive && !snapshot?.me?.ownedSkus.isNullOrEmpty()
}
