/*
 * Stand-in for the support library's ViewPager.OnPageChangeListener (shortened name "du").
 */
package android.support.v4.view;

public interface du {

    /** Scrolled. */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** Page selected. */
    void a(int position);

    /** Scroll state changed: 0 idle, 1 dragging. */
    void b(int state);
}
