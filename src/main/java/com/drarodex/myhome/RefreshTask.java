/*
 * Runs a gateway refresh for the fragment's current title with the pull-to-refresh spinner shown;
 * an IOException is printed and the spinner is still cleared.
 */
package com.drarodex.myhome;

import java.io.IOException;

class RefreshTask implements Runnable {

    final LocationListFragment fragment;

    RefreshTask(LocationListFragment locationListFragment) {
        fragment = locationListFragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        try {
            fragment.refreshFromGateway(fragment.title.toString(), "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        fragment.refreshLayout.setRefreshing(false);
    }
}
