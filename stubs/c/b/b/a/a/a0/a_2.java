// Stand-in for the Google Mobile Ads SDK's interstitial ad, under the name its callers use. A
// load serves an ad for every request, unless a test has set f.failLoads, and posts the result to
// the main thread.
package c.b.b.a.a.a0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.b.b.a.a.f;
import c.b.b.a.a.l;
import c.b.b.a.a.m;

public class a_2 {

    public final String adUnitId;
    public l callback;

    public a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void a(Context context, String adUnitId, f request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (f.failLoads) {
                loadCallback.a(new m("No ad to show for " + adUnitId));
            } else {
                loadCallback.a((Object) new a_2(adUnitId));
            }
        });
    }

    public void a(l fullScreenCallback) {
        callback = fullScreenCallback;
    }

    /**
     * Shows the ad: shown, then dismissed.
     */
    public void a(Activity activity) {
        if (callback != null) {
            callback.b();
            callback.a();
        }
    }
}
