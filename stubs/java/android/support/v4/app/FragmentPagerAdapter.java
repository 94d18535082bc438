/*
 * Stand-in for the support library's FragmentPagerAdapter: one fragment a page, added to the
 * pager as their container through the framework's fragment manager.
 */
package android.support.v4.app;

import android.app.FragmentManager;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract int getCount();

    /** The page's fragment. */
    public abstract Fragment getItem(int position);

    /** A page leaves the pager; the pager here keeps every page, so it never calls this. */
    public void destroyItem(ViewGroup container, int position, Object page) {
    }

    /** Adds the page's fragment to the pager, reusing one already added. */
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "pager:" + container.getId() + ":" + position;
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            // Commits a transaction per page at once, unlike the library, which batches them and
            // commits in finishUpdate.
            manager.beginTransaction().add(container.getId(), fragment, tag).commit();
        }
        return fragment;
    }
}
