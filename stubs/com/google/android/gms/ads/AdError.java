// Stand-in for the Google Mobile Ads SDK's ad error.
package com.google.android.gms.ads;

public class AdError {

    /**
     * In this stub the message is a public field; the SDK's AdError gives it through getMessage,
     * together with a code and a domain.
     */
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
