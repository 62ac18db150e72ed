/*
 * Client-side binder proxy that writes a wrapped remote object into a request parcel, sends it as
 * transaction code 1, and returns the binder read from the reply.
 */
package app.ads.overlay;

import android.os.IBinder;
import android.os.Parcel;

import app.remote.RemoteObject;

public final class AdOverlayCreatorProxy extends BinderProxy implements AdOverlayCreatorStub {
    public AdOverlayCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator");
    }

    @Override
    public final IBinder createAdOverlay(RemoteObject wrapper) {
        Parcel data = obtainRequest();
        ParcelUtils.writeInterface(data, wrapper);
        Parcel reply = transact(1, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        // The reply is recycled only after the strong binder has been read from it.
        reply.recycle();
        return readStrongBinder;
    }
}
