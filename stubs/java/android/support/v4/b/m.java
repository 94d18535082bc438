/*
 * Stand-in for the support library's Loader (shortened name "m"): nothing loads here, so it holds
 * nothing.
 */
package android.support.v4.b;

public class m<D> {
}
