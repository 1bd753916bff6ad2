// Stand-in for the Google Mobile Ads SDK's loaded rewarded ad, under the name its callers use.
// Its field c_4 holds the full-screen callback in field c.
package c.b.b.a.e.a;

import android.app.Activity;

import c.b.b.a.a.f0.a_2;
import c.b.b.a.a.f0.b_2;
import c.b.b.a.a.l;
import c.b.b.a.a.p;

public class u80 extends b_2 {

    public final String adUnitId;
    public final CallbackHolder c_4 = new CallbackHolder();

    public u80(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void a(Activity activity, p rewardListener) {
        if (c_4.c != null) {
            c_4.c.b();
        }
        rewardListener.a(new a_2(1, "reward"));
        if (c_4.c != null) {
            c_4.c.a();
        }
    }

    public static class CallbackHolder {
        public l c;
    }
}
