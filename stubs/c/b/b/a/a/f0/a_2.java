// Stand-in for the Google Mobile Ads SDK's reward item, under the name its callers use.
package c.b.b.a.a.f0;

public class a_2 {

    public final int amount;
    public final String type;

    public a_2(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int a() {
        return amount;
    }

    public String b() {
        return type;
    }
}
