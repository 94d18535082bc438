/*
 * Filter for LocationListAdapter: performFiltering chooses which items to show, and publishResults
 * points the adapter's visibleItems at that list and notifies the list view.
 */
package com.drarodex.myhome;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class LocationFilter extends Filter {
	private final LocationListAdapter adapter;

	LocationFilter(LocationListAdapter locationListAdapter) {
		adapter = locationListAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();
		// An empty or null prefix returns the adapter's own allItems list, not a copy, so
		// visibleItems ends up pointing at it.
		if (prefix == null || prefix.length() == 0) {
			synchronized(adapter.filterLock) {
			results.values = adapter.allItems;
			results.count = adapter.allItems.size();
			}
			
		} else {
			String filterString = prefix.toString().toLowerCase();
			List<LocationItem> allItems = adapter.allItems;
			final int count = allItems.size();
			List newValues = new ArrayList(count);

			for (int i = 0; i < count; i++) {
				LocationItem item = allItems.get(i);
				// Case-insensitive substring match on getDescription, so "lamp" keeps an item
				// described as "Desk Lamp".
				if (item.getDescription().toLowerCase().contains(filterString)) {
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
		adapter.visibleItems = (ArrayList) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			// Zero matches invalidate the data set instead of reporting a change.
			adapter.notifyDataSetInvalidated();
		}
	}
}
