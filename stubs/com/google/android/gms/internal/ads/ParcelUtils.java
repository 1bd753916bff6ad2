// Stand-in for the ads SDK's parcel helpers, with what WorkManagerUtilProxy calls.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelUtils {

    public static void writeStrongInterface(Parcel parcel, IInterface iInterface) {
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }

    /**
     * A boolean travels as an int, non-zero for true.
     */
    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
