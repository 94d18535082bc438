/*
 * Stand-in for the support library's ActionBar, handing on to the framework's
 * android.app.ActionBar.
 */
package android.support.v7.app;

public class ActionBar {

    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    /**
     * Needs API 18 on the framework bar, unlike the library's, which also works below it.
     */
    public void setHomeAsUpIndicator(int drawable) {
        bar.setHomeAsUpIndicator(drawable);
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    public void setDisplayHomeAsUpEnabled(boolean up) {
        bar.setDisplayHomeAsUpEnabled(up);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }
}
