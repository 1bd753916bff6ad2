// Stand-in for the Google Mobile Ads SDK's load error, under the name its callers use.
package c.b.b.a.a;

public class m extends a_2 {

    public m(String message) {
        super(message);
    }
}
