/*
 * Stand-in for the support library's DialogFragment under its full name.
 */
package android.support.v4.app;

public class DialogFragment extends n {

    public void show(FragmentManager manager, String tag) {
        a(manager, tag);
    }
}
