/*
 * Delivers a completed response to its request, then either marks the request as having an
 * intermediate response or finishes it, and finally runs the optional callback.
 */
package app.ads.overlay;

import com.google.android.gms.internal.ads.zzap;

public final class ResponseDeliveryRunnable implements Runnable {
    public final Request request;
    public final Response response;
    public final Runnable callback;

    public ResponseDeliveryRunnable(Request request, Response response, Runnable callback) {
        this.request = request;
        this.response = response;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The request is marked as delivered before its listeners see the result or the error.
        request.markDelivered();
        zzap error = response.error;
        if (error == null) {
            request.deliverResponse(response.result);
        } else {
            Request request = this.request;
            ResponseListener listener;
            // The error listener is read under the request's lock and then called outside it, so
            // the listener does not run while the lock is held.
            synchronized(request.lock) {
                listener = request.errorListener;
            }
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
        // An intermediate response only adds a marker; the request is finished with "done" only
        // when the response is final.
        if (response.intermediate) {
            request.addMarker("intermediate-response");
        } else {
            request.finish("done");
        }
        if (callback != null) {
            callback.run();
        }
    }
}
