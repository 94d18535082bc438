package com.drarodex.myhome;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class MainDrawerToggle extends ActionBarDrawerToggle {
    final MainScreen screen;

    MainDrawerToggle(MainScreen mainScreen, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int open,int close) {
        super(activity,drawerLayout,toolbar,open,close);
        screen = mainScreen;
    }

    /**
     * Each time this callback fires, it rebuilds the navigation list from MainScreen and notifies
     * its adapter before calling syncState().
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        screen.loadNavDrawer();
        screen.navAdapter.notifyDataSetChanged();
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        syncState();
    }
}
