/*
 * Updates the running time of every switched-on device in the fragment's list. For each device it
 * sets the fragment's shared device field, parses the last-updated text with the "yyyy-MM-dd
 * HH:mm:ss" pattern, stores HomeNetwork.formatElapsed of it as the duration, and redraws the list.
 * A parse failure is printed and the loop moves on to the next device.
 */
package com.drarodex.myhome;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class ScheduleUpdater implements Runnable {

    final UpdateTimerTask task;

    ScheduleUpdater(UpdateTimerTask updateTimerTask) {
        task = updateTimerTask;
    }

    @Override
    public void run() {
        for (int i = 0; i < task.fragment.devices.size(); i++) {
            task.fragment.device = (LocationItem) task.fragment.devices.get(i);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                if (task.fragment.device.getState().equals("ON")) {
                    Date startDate = dateFormat.parse(task.fragment.device.getLastUpdated());
                    task.fragment.device.setDuration(HomeNetwork.formatElapsed(startDate));
                    task.fragment.refreshAdapter();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
