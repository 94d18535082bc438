/*
 * Stand-in for the support library's AppCompatActivity: an activity with fragments whose action
 * bar is the framework's, set from a Toolbar.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    /** Makes the toolbar the action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Never null here, unlike the library's, even with no action bar.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
