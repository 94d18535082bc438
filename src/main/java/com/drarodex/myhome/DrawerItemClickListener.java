package com.drarodex.myhome;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final MainScreen screen;

    DrawerItemClickListener(MainScreen mainScreen) {
        screen = mainScreen;
    }

    /**
     * Passes the clicked position to showMenu with an empty second argument, then calls
     * drawerLayout.closeDrawers().
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        screen.showMenu(position,"");
        screen.drawerLayout.closeDrawers();
    }
}
