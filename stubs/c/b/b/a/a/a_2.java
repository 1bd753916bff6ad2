// Stand-in for the Google Mobile Ads SDK's ad error, under the name its callers use.
package c.b.b.a.a;

public class a_2 {

    public final String message;

    public a_2(String message) {
        this.message = message;
    }
}
