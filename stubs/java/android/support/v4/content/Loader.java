/*
 * Stand-in for the support library's Loader: nothing loads here, so it holds nothing.
 */
package android.support.v4.content;

public class Loader<D> {
}
