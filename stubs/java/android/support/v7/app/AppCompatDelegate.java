/*
 * Stand-in for the support library's AppCompatDelegate for a framework PreferenceActivity. It
 * works on the activity's window and the framework's action bar, and never calls back into the
 * activity's methods that hand on to it.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class AppCompatDelegate {

    private final Activity activity;

    private AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ignores the callback, so action mode events never reach it, unlike the library, which passes
     * them on.
     */
    public static AppCompatDelegate create(Activity activity, Object callback) {
        return new AppCompatDelegate(activity);
    }

    /** The action bar, or null when the activity's theme has none. */
    public ActionBar getSupportActionBar() {
        return activity.getActionBar() == null ? null : new ActionBar(activity.getActionBar());
    }

    public void invalidateOptionsMenu() {
        activity.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }

    public MenuInflater getMenuInflater() {
        return new MenuInflater(activity);
    }

    public void setContentView(int layoutResId) {
        activity.getWindow().setContentView(layoutResId);
    }

    public void setContentView(View view) {
        activity.getWindow().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    /** Title changed: the framework's action bar already shows the window title. */
    public void setTitle(CharSequence title) {
    }

    /*
     * Lifecycle: the framework activity and its action bar do this work themselves.
     */

    public void installViewFactory() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onStop() {
    }

    public void onPostResume() {
    }

    public void onDestroy() {
    }
}
