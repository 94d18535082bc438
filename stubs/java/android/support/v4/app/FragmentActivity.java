/*
 * Stand-in for the support library's FragmentActivity, on the framework's android.app.Activity
 * and its fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    /** Its fragment manager: the framework's. */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
