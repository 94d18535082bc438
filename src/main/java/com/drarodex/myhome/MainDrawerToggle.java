package com.drarodex.myhome;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.a.f;
import android.support.v7.widget.Toolbar;
import android.view.View;

class MainDrawerToggle extends f {
    final MainScreen screen;

    MainDrawerToggle(MainScreen mainScreen, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int open,int close) {
        super(activity,drawerLayout,toolbar,open,close);
        screen = mainScreen;
    }

    /**
     * Each time this callback fires, it rebuilds the navigation list from MainScreen and notifies
     * its adapter before calling a().
     */
    @Override
    public void a(View drawerView) {
        super.a(drawerView);
        screen.loadNavDrawer();
        screen.navAdapter.notifyDataSetChanged();
        a();
    }

    @Override
    public void b(View drawerView) {
        super.b(drawerView);
        a();
    }
}
