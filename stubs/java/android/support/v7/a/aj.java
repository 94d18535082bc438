/*
 * Stand-in for the support library's AppCompatDelegate (shortened name "aj") for a framework
 * PreferenceActivity. It works on the activity's window and the framework's action bar, and
 * never calls back into the activity's methods that hand on to it.
 */
package android.support.v7.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class aj {

    private final Activity activity;

    private aj(Activity activity) {
        this.activity = activity;
    }

    public static aj a(Activity activity, Object callback) {
        return new aj(activity);
    }

    /** The action bar, or null when the activity's theme has none. */
    public a a() {
        return activity.getActionBar() == null ? null : new a(activity.getActionBar());
    }

    /** Invalidates the options menu. */
    public void e() {
        activity.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }

    public MenuInflater b() {
        return new MenuInflater(activity);
    }

    public void a(int layoutResId) {
        activity.getWindow().setContentView(layoutResId);
    }

    public void a(View view) {
        activity.getWindow().setContentView(view);
    }

    public void a(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    public void b(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    /** Title changed: the framework's action bar already shows the window title. */
    public void a(CharSequence title) {
    }

    /*
     * Lifecycle: the framework activity and its action bar do this work themselves.
     */

    /** Installs the view factory. */
    public void h() {
    }

    /** Create. */
    public void a(Bundle savedInstanceState) {
    }

    /** Post-create. */
    public void b(Bundle savedInstanceState) {
    }

    public void a(Configuration newConfig) {
    }

    /** Stop. */
    public void c() {
    }

    /** Post-resume. */
    public void d() {
    }

    /** Destroy. */
    public void f() {
    }
}
