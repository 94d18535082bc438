/*
 * Stand-in for the support library's ActionBarDrawerToggle (shortened name "f"): the toolbar's
 * navigation button opens and closes the drawer, and the drawer reports back through it.
 */
package android.support.v7.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Toolbar;

public class f implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final int openDescription;
    private final int closeDescription;
    private boolean indicatorEnabled = true;

    public f(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openDescription, int closeDescription) {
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
                View drawerView = f.this.drawer.findDrawer();
                if (f.this.drawer.j(drawerView)) {
                    f.this.drawer.b();
                } else {
                    f.this.drawer.openDrawer(drawerView);
                }
            }
        });
    }

    /** Drawer indicator enabled. */
    public void a(boolean enabled) {
        indicatorEnabled = enabled;
    }

    /** Syncs the indicator with the drawer's state. */
    public void a() {
        if (indicatorEnabled) {
            boolean open = drawer.j(drawer.findDrawer());
            toolbar.setNavigationContentDescription(open ? closeDescription : openDescription);
        }
    }

    public void a(Configuration newConfig) {
        a();
    }

    /** Drawer opened. */
    @Override
    public void a(View drawerView) {
    }

    /** Drawer closed. */
    @Override
    public void b(View drawerView) {
    }
}
