/*
 * Joins the upload gateway and the event repository contracts in one type.
 */
package app.upload.contract.gateway

internal interface PicoEventSource : PicoUploadGateway, PicoEventRepository {

    companion object {
        const val BASE_VERSION = 0
    }
}
