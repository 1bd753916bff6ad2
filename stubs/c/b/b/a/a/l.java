// Stand-in for the Google Mobile Ads SDK's full-screen content callback, under the name its
// callers use.
package c.b.b.a.a;

public abstract class l {

    /**
     * The ad was dismissed.
     */
    public void a() {
    }

    /**
     * The ad was shown.
     */
    public void b() {
    }

    /**
     * The ad failed to show.
     */
    public void a(a_2 adError) {
    }
}
