/*
 * Stand-in for the support library's SwipeRefreshLayout.OnRefreshListener (shortened name "by").
 */
package android.support.v4.widget;

public interface by {

    /** Refresh asked for. */
    void a();
}
