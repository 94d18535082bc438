/*
 * Stand-in for the support library's FragmentPagerAdapter (shortened name "aj"): one fragment a
 * page, added to the pager as their container through the framework's fragment manager.
 */
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class aj {

    private final y manager;

    public aj(y manager) {
        this.manager = manager;
    }

    /** Page count. */
    public abstract int b();

    /** The page's fragment. */
    public abstract o a(int position);

    /** A page leaves the pager; the pager here keeps every page, so it never calls this. */
    public void b(ViewGroup container, int position, Object page) {
    }

    /** Adds the page's fragment to the pager, reusing one already added. */
    public Object a(ViewGroup container, int position) {
        String tag = "pager:" + container.getId() + ":" + position;
        android.app.Fragment fragment = manager.manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = a(position);
            manager.manager.beginTransaction().add(container.getId(), fragment, tag).commit();
        }
        return fragment;
    }
}
