// Stand-in for the Google Mobile Ads SDK's entry point: initializing only records that the ads
// stand-in is ready and reports a status to the listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.AdsInitializer;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdsInitializer.initialize();
        // In this stub the listener runs before initialize returns, whereas the SDK reports
        // completion later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
