/*
 * Reloads the event list when the DatePicker date changes. The fragment's calendar is moved to the
 * chosen day, whose month is zero-based like Calendar's, and any load failure is only printed.
 */
package com.drarodex.myhome;

import android.widget.DatePicker;

class DateChangeListener implements DatePicker.OnDateChangedListener {
    final EventListFragment node;

    DateChangeListener(EventListFragment eventListFragment) {
        node = eventListFragment;
    }

    @Override
    public void onDateChanged(DatePicker picker, int year, int month, int day) {
        node.calendar.set(year,month,day);
        try {
            node.loadEvents("Refresh",node.calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
