// Stand-in for the Google Mobile Ads SDK's rewarded ad, under the name its callers use. A load
// serves an ad for every request, unless a test has set f.failLoads, and posts the result to the
// main thread.
package c.b.b.a.a.f0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.b.b.a.a.f;
import c.b.b.a.a.m;
import c.b.b.a.a.p;
import c.b.b.a.e.a.u80;

public abstract class b_2 {

    public static void a(Context context, String adUnitId, f request, c_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (f.failLoads) {
                callback.a(new m("No ad to show for " + adUnitId));
            } else {
                callback.a((Object) new u80(adUnitId));
            }
        });
    }

    /**
     * Shows the ad: shown, then the reward, then dismissed.
     */
    public abstract void a(Activity activity, p rewardListener);
}
