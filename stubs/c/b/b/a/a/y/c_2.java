// Stand-in for the Google Mobile Ads SDK's initialization listener, under the name its callers
// use.
package c.b.b.a.a.y;

public interface c_2 {

    void a(b_2 status);
}
