// Stand-in for the Google Mobile Ads SDK's ad request, under the name its callers use.
package c.b.b.a.a;

public class f {

    /**
     * While set, every load fails with an error. Only a test's own call sets it.
     */
    public static boolean failLoads = false;

    public f(a_2 builder) {
    }

    /**
     * The request's builder.
     */
    public static class a_2 {
    }
}
