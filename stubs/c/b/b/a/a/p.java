// Stand-in for the Google Mobile Ads SDK's reward listener, under the name its callers use.
package c.b.b.a.a;

public interface p {

    void a(c.b.b.a.a.f0.a_2 rewardItem);
}
