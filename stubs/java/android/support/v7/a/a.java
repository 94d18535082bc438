/*
 * Stand-in for the support library's ActionBar (shortened name "a"), handing on to the
 * framework's android.app.ActionBar.
 */
package android.support.v7.a;

import android.app.ActionBar;

public class a {

    final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** Title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** Home indicator. */
    public void a(int drawable) {
        bar.setHomeAsUpIndicator(drawable);
    }

    /** Show home. */
    public void a(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    /** Home as up. */
    public void b(boolean up) {
        bar.setDisplayHomeAsUpEnabled(up);
    }

    /** Home button enabled. */
    public void c(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }
}
