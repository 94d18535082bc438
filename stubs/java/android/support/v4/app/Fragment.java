/*
 * Stand-in for the support library's Fragment under its full name: an "o" whose fragment manager
 * is the full-named FragmentManager.
 */
package android.support.v4.app;

public class Fragment extends o {

    @Override
    public FragmentManager l() {
        return new FragmentManager(getFragmentManager());
    }
}
