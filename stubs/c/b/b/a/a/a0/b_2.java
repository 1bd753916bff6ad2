// Stand-in for the Google Mobile Ads SDK's interstitial load callback, under the name its callers
// use.
package c.b.b.a.a.a0;

import c.b.b.a.a.m;

public abstract class b_2 {

    public abstract void a(m loadAdError);

    public abstract void a(Object ad);
}
