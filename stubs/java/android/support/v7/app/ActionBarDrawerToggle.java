/*
 * Stand-in for the support library's ActionBarDrawerToggle: the toolbar's navigation button opens
 * and closes the drawer, and the drawer reports back through it.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Toolbar;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final int openDescription;
    private final int closeDescription;
    private boolean indicatorEnabled = true;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openDescription, int closeDescription) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!indicatorEnabled) {
                    return;
                }
                View drawerView = ActionBarDrawerToggle.this.drawer.findDrawer();
                if (ActionBarDrawerToggle.this.drawer.isDrawerOpen(drawerView)) {
                    ActionBarDrawerToggle.this.drawer.closeDrawers();
                } else {
                    ActionBarDrawerToggle.this.drawer.openDrawer(drawerView);
                }
            }
        });
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
    }

    /** Syncs the indicator with the drawer's state. */
    public void syncState() {
        if (indicatorEnabled) {
            boolean open = drawer.isDrawerOpen(drawer.findDrawer());
            toolbar.setNavigationContentDescription(open ? closeDescription : openDescription);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    /**
     * Does nothing, unlike the library's toggle, which updates its icon here.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
