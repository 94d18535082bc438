/*
 * Stand-in for the support library's FragmentActivity (shortened name "r"), on the framework's
 * android.app.Activity and its fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;

public class r extends Activity {

    private y fragments;

    /** Its fragment manager. */
    public y f() {
        if (fragments == null) {
            fragments = new y(getFragmentManager());
        }
        return fragments;
    }
}
