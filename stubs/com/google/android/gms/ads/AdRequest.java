// Stand-in for the Google Mobile Ads SDK's ad request, built from its builder.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * While set, every load fails with an error. Only a test's own call sets it.
     */
    public static boolean failLoads = false;

    private AdRequest() {
    }

    /**
     * The request's builder.
     */
    public static class Builder {

        /**
         * Builds a request with no settings; the SDK's builder also takes keywords, extras and
         * other options.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
