// Stand-in for the vendor's ads initializer: it only records that the ads stand-in is ready and
// reports a status to the listener.
package com.vendor.mobile.services.internal.ads;

import android.content.Context;

import c.b.b.a.a.y.b_2;
import c.b.b.a.a.y.c_2;

public final class AdsInitializer {

    public static boolean initialized = false;

    public static void initialize() {
        initialized = true;
    }

    public static void initialize(Context context, c_2 listener) {
        initialize();
        listener.a(new b_2());
    }
}
