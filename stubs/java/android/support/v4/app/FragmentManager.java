/*
 * Stand-in for the support library's FragmentManager under its full name.
 */
package android.support.v4.app;

public class FragmentManager extends y {

    public FragmentManager(android.app.FragmentManager manager) {
        super(manager);
    }
}
