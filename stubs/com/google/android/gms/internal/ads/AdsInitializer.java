// Stand-in for the ads SDK's internal initializer that the background receiver calls: it only
// records that the ads stand-in is ready.
package com.google.android.gms.internal.ads;

public final class AdsInitializer {

    public static boolean initialized = false;

    public static void initialize() {
        initialized = true;
    }
}
