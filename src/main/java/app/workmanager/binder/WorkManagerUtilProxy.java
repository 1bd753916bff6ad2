package app.workmanager.binder;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.ParcelUtils;
import com.google.android.gms.internal.ads.RemoteProxyBase;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder proxy for the remote IWorkManagerUtil interface.
 */
public final class WorkManagerUtilProxy extends RemoteProxyBase implements IWorkManagerUtil {

    public WorkManagerUtilProxy(IBinder iBinder){
        // The descriptor must match the interface name the remote side checks, so keep it
        // unchanged.
        super(iBinder, "com.google.android.gms.ads.internal.util.IWorkManagerUtil");
    }

    /**
     * Sends the wrapped object with transaction code 2; no reply value is read.
     */
    @Override
    public final void initialize(IObjectWrapper iObjectWrapper) {
        Parcel parcel = obtainRequest();
        ParcelUtils.writeStrongInterface(parcel, iObjectWrapper);
        transactVoid(2, parcel);
    }

    /**
     * Sends the wrapped object and both strings with transaction code 1 and returns the boolean reply.
     */
    @Override
    public final boolean scheduleWork(IObjectWrapper iObjectWrapper, String name, String tag) {
        Parcel parcel = obtainRequest();
        // Write order (object, name, tag) is the wire format the remote side reads; reordering
        // breaks the call.
        ParcelUtils.writeStrongInterface(parcel, iObjectWrapper);
        parcel.writeString(name);
        parcel.writeString(tag);
        Parcel reply = transactForReply(1, parcel);
        boolean result = ParcelUtils.readBoolean(reply);
        // The boolean is read before the reply parcel is recycled.
        reply.recycle();
        return result;
    }
}
