/*
 * Posted by EventListFragment once its view is built. It shows the refresh spinner, reloads events
 * for the fragment's calendar day, then hides the spinner, only printing any failure.
 */
package com.drarodex.myhome;

class RefreshRunnable implements Runnable {
    final EventListFragment node;

    RefreshRunnable(EventListFragment eventListFragment) {
        node = eventListFragment;
    }

    @Override
    public void run() {
        node.refreshLayout.setRefreshing(true);
        try {
            node.loadEvents(node.title.toString(),node.calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        node.refreshLayout.setRefreshing(false);
    }
}
