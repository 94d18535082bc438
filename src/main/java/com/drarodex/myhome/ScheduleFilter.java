/*
 * Filter for ScheduleListAdapter: performFiltering picks schedules whose action detail contains
 * the typed text, and publishResults points the adapter's visibleSchedules at the result and
 * notifies the list.
 */
package com.drarodex.myhome;

import android.widget.Filter;

import com.drarodex.myhome.cache.Schedule;

import java.util.ArrayList;
import java.util.List;

class ScheduleFilter extends Filter {
	private final ScheduleListAdapter adapter;

	ScheduleFilter(ScheduleListAdapter scheduleListAdapter) {
		adapter = scheduleListAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();
		// An empty or null prefix hands back allSchedules itself, read under filterLock, so the
		// adapter ends up showing its full list.
		if (prefix == null || prefix.length() == 0) {
			synchronized(adapter.filterLock) {
			results.values = adapter.allSchedules;
			results.count = adapter.allSchedules.size();
			}
			
		} else {
			String filterString = prefix.toString().toLowerCase();
			List<Schedule> allSchedules = adapter.allSchedules;
			final int count = allSchedules.size();
			List newValues = new ArrayList(count);

			for (int i = 0; i < count; i++) {
				Schedule item = allSchedules.get(i);
				// Both sides are lower-cased, so "light" matches an action detail of "Turn Light
				// On".
				if (item.getActionDetail().toLowerCase().contains(filterString)) {
					newValues.add(item);
				}
			}
			results.values = newValues;
			results.count = newValues.size();

		}

		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// The cast needs an ArrayList; allSchedules is one, and so is every filtered result.
		adapter.visibleSchedules = (ArrayList) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
