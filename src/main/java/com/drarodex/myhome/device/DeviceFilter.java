/*
 * Filter for DeviceAdapter. performFiltering builds the matching list on Android's filter worker
 * thread, and publishResults installs that list as the adapter's visibleDevices on the UI thread.
 */
package com.drarodex.myhome.device;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class DeviceFilter extends Filter {
    final DeviceAdapter adapter;

    DeviceFilter(DeviceAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        if (prefix == null || prefix.length() == 0) {
            synchronized (this.adapter.filterLock) {
                // Returns allDevices itself rather than a copy, so visibleDevices becomes the same
                // object as allDevices again.
                results.values = this.adapter.allDevices;
                results.count = this.adapter.allDevices.size();
            }
        } else {
            // Matching is case-insensitive and finds the text anywhere in the name, not only at
            // the start; for example, "kit" matches "My Kitchen Phone".
            String prefixString = prefix.toString().toLowerCase();
            List localDevices = this.adapter.allDevices;
            int count = localDevices.size();
            List newDevices = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                Device device = (Device) localDevices.get(i);
                if (device.getName().toLowerCase().contains(prefixString)) {
                    newDevices.add(device);
                }
            }
            results.values = newDevices;
            results.count = newDevices.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast holds because both possible result lists, allDevices and newDevices, are
        // ArrayLists.
        this.adapter.visibleDevices = (ArrayList) results.values;
        // Zero matches gives an empty list and marks the data invalid rather than merely changed.
        if (results.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
