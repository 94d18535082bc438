/*
 * Stand-in for the support library's AppCompatActivity (shortened name "e"): an activity with
 * fragments whose action bar is the framework's, set from a Toolbar.
 */
package android.support.v7.a;

import android.support.v4.app.r;
import android.widget.Toolbar;

public class e extends r {

    /** Makes the toolbar the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar. */
    public a h() {
        return new a(getActionBar());
    }
}
