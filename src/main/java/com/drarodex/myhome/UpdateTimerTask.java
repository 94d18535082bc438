/*
 * Timer callback that posts a ScheduleUpdater to the fragment's activity UI thread, because the
 * timer thread must not touch views.
 */
package com.drarodex.myhome;

import java.util.TimerTask;

class UpdateTimerTask extends TimerTask {

    final LocationListFragment fragment;

    UpdateTimerTask(LocationListFragment locationListFragment) {
        fragment = locationListFragment;
    }

    @Override
    public void run() {
        fragment.activity.runOnUiThread(new ScheduleUpdater(this));
    }
}
