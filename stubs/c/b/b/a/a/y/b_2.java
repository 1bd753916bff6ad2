// Stand-in for the Google Mobile Ads SDK's initialization status, under the name its callers use.
package c.b.b.a.a.y;

public class b_2 {
}
