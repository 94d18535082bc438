/*
 * List adapter for devices that keeps two lists. allDevices is the master copy, and visibleDevices
 * is what the list shows: either allDevices itself or a filtered list set by DeviceFilter. Adding,
 * removing and clearing change allDevices and then call showAll, which drops any active filter.
 * Each row binds a name, a status line and a switch, and stores the row position in the switch's
 * tag for SwitchClickListener.
 */
package com.drarodex.myhome.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Switch;
import android.widget.TextView;

import com.drarodex.myhome.DatabaseHelper;
import com.drarodex.myhome.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The ArrayAdapter superclass is built with no items, so getCount, getItem, getPosition, clear and
 * remove are overridden to work on this class's own lists.
 */
public class DeviceAdapter extends ArrayAdapter implements Filterable {
    private DeviceFilter deviceFilter;
    /**
     * A copy of the list passed in, so later changes to the caller's list are not seen here.
     */
    final List allDevices;
    final Context context;
    List visibleDevices;
    ViewGroup parent = null;
    /**
     * Set to the last row bound by getView, and reassigned by SwitchClickListener to the device
     * whose switch was tapped.
     */
    Device selectedDevice = null;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.S");
    DatabaseHelper database;
    /**
     * DeviceFilter holds this lock while reading allDevices for an empty prefix.
     */
    Object filterLock = new Object();

    public DeviceAdapter(Context context, List devices) {
        super(context, R.layout.device_list);
        this.context = context;
        allDevices = new ArrayList(devices);
        visibleDevices = allDevices;
        deviceFilter = new DeviceFilter(this);
        database = DatabaseHelper.getInstance(context);
    }

    /**
     * Positions index visibleDevices, so while a filter is active, position 0 is the first match
     * rather than the first device.
     */
    public Device getDevice(int position) {
        return (Device) this.visibleDevices.get(position);
    }

    public void showAll() {
        this.visibleDevices = this.allDevices;
        this.notifyDataSetChanged();
    }

    public void removeDevice(Device device) {
        // Matches by reference and removes only the first occurrence.
        this.allDevices.remove(device);
        this.showAll();
    }

    public void addDevices(Collection devices) {
        // Duplicates are kept, so adding the same devices twice shows each one twice.
        this.allDevices.addAll(devices);
        this.showAll();
    }

    public int indexOfDevice(Device device) {
        return this.visibleDevices.indexOf(device);
    }

    @Override
    public void clear() {
        this.allDevices.clear();
        this.showAll();
    }

    @Override
    public int getCount() {
        return this.visibleDevices.size();
    }

    @Override
    public Filter getFilter() {
        if (this.deviceFilter == null)
            this.deviceFilter = new DeviceFilter(this);
        return (Filter) this.deviceFilter;
    }

    @Override
    public Object getItem(int position) {
        return this.getDevice(position);
    }

    @Override
    public int getPosition(Object device) {
        return this.indexOfDevice((Device) device);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the holder comes from the view's tag. The switch tag and listener
        // are reset on every bind, because a recycled row may now show a different position.
        this.parent = parent;
        DeviceViewHolder holder;
        View view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.device_list, parent, false);
            holder = new DeviceViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.txtDeviceName);
            holder.statusText = (TextView) view.findViewById(R.id.txtDeviceStatusDescription);
            holder.toggle = (Switch) view.findViewById(R.id.txtStatus);
            view.setTag(holder);
        } else {
            view = convertView;
        }
        holder = (DeviceViewHolder) view.getTag();
        Device device = (Device) this.visibleDevices.get(position);
        this.selectedDevice = device;
        holder.nameText.setText(device.getName());
        holder.toggle.setTag(position);
        // Only the exact text "ON" counts as active, and any other status shows as inactive.
        if (this.selectedDevice.getStatus().equals("ON")) {
            holder.statusText.setText("This device is Active");
            holder.toggle.setChecked(true);
        } else {
            holder.statusText.setText("This device is inactive");
            holder.toggle.setChecked(false);
        }
        holder.toggle.setOnClickListener(new SwitchClickListener(this));
        return view;
    }

    @Override
    public void remove(Object object) {
        this.removeDevice((Device) object);
    }
}
