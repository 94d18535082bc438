/*
 * Filters EventLogAdapter's entries by whether their device type contains the typed text, ignoring
 * case. performFiltering runs on the Filter's worker thread and only reads allItems.
 * publishResults then runs on the UI thread and points visibleItems at the result.
 */
package com.drarodex.myhome;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class EventLogFilter extends Filter {
    final EventLogAdapter adapter;

    EventLogFilter(EventLogAdapter eventLogAdapter) {
        adapter = eventLogAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults filterResults = new FilterResults();
        // Null or empty text returns the full list itself, not a copy.
        if (prefix == null || prefix.length() == 0) {
            synchronized (adapter.lock) {
                filterResults.values = adapter.allItems;
                filterResults.count = adapter.allItems.size();
            }
        } else {
            String prefixString = prefix.toString().toLowerCase();

            final List allItems = adapter.allItems;
            final int count = allItems.size();

            final List newItems = new ArrayList(count);

            for (int i = 0; i < count; i++) {
                final EventLogItem item = (EventLogItem) allItems.get(i);
                final String valueText = item.getDeviceType().toLowerCase();

                // Substring match: "door" keeps both DOOR SENSOR and VIDEO DOOR BELL entries.
                if (valueText.contains(prefixString)) {
                    newItems.add(item);
                }
            }

            filterResults.values = newItems;
            filterResults.count = newItems.size();
        }

        return filterResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence contraint, FilterResults results) {
        adapter.visibleItems = ((ArrayList) results.values);
        // An empty result invalidates the list instead of just refreshing it.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
