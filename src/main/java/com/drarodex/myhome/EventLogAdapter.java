/*
 * Binds event log entries to list rows. It keeps its own lists instead of using ArrayAdapter's
 * storage: allItems holds every entry, visibleItems points at allItems or at a list from
 * EventLogFilter, and count, item and position lookups all read visibleItems. getView reuses rows
 * through ViewHolder and picks each row's text and icon from the entry's type and device type.
 */
package com.drarodex.myhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EventLogAdapter extends ArrayAdapter implements Filterable {

    private final Context context;
    private EventLogFilter filter;

    /**
     * The adapter's own copy of the entries; clear and addItems change it in place.
     */
    final List allItems;
    /**
     * Points at allItems until a filter result replaces it; resetItems points it back.
     */
    List visibleItems;
    ViewGroup parent;
    EventLogItem currentItem;
    SimpleDateFormat dateFormat;
    /**
     * EventLogFilter locks on this object while it reads allItems for empty filter text.
     */
    Object lock;



    public EventLogAdapter(Context context, List items) {
        super(context, R.layout.event_log_list);
        this.context = context;
        this.parent = null;
        this.currentItem = null;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.S");
        this.lock = new Object();
        // Because this is a copy, later changes to the caller's list appear only through addItems.
        this.allItems = new ArrayList(items);
        this.visibleItems = allItems;
        this.filter = new EventLogFilter(this);
    }
    public int indexOf(EventLogItem item) {
        return visibleItems.indexOf(item);
    }

    public EventLogItem getItemAt(int index) {
        return (EventLogItem) visibleItems.get(index);
    }

    public void resetItems() {
        visibleItems = allItems;
        notifyDataSetChanged();
    }

    /**
     * Appends the entries, then resets, so any active filter is dropped.
     */
    public void addItems(Collection items) {
        allItems.addAll(items);
        resetItems();
    }

    @Override
    public void clear() {
        allItems.clear();
        resetItems();
    }

    @Override
    public int getCount() { return visibleItems.size(); }

    @Override
    public Filter getFilter() {
        // The constructor already sets filter, so this only rebuilds it if it has been cleared.
        if (filter == null) {
            filter = new EventLogFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int index) {
        return this.getItemAt(index);
    }

    @Override
    public int getPosition(Object item) {
        return this.indexOf((EventLogItem) item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.parent = parent;
        // A row is inflated only when no recycled view is offered; a recycled view already carries
        // its ViewHolder as its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.event_log_list, parent, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.deviceNameView = (TextView) convertView.findViewById(R.id.txtDEVICE);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.txtDateTime);

            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.devicetype);

            convertView.setTag(viewHolder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        currentItem = (EventLogItem) visibleItems.get(position);

        // Scheduler entries are described from NODE_MASTER, so a switch described as Hall with
        // state ON reads "Hall is turned ON"; other entries show their name.
        if(currentItem.getType().equalsIgnoreCase("SCHEDULER")){
            holder.deviceNameView.setText(DatabaseHelper.getInstance(context).getSwitchDescription(currentItem.getSwitchId()) + " is turned " + currentItem.getState());
        } else{
            holder.deviceNameView.setText(currentItem.getName());
        }

        holder.timeView.setText(currentItem.getTimestamp());
        // Device type is checked before the scheduler type, and the first three checks are
        // case-sensitive. When nothing matches, the row shows no icon.
        if(currentItem.getDeviceType().equals("DOOR SENSOR")){
            holder.iconView.setImageResource(R.drawable.door);

        } else if (currentItem.getDeviceType().equals("PIR")) {
            holder.iconView.setImageResource(R.drawable.run128);

        } else if (currentItem.getDeviceType().equals("SMOKE")) {
            holder.iconView.setImageResource(R.drawable.fire128);

        } else if (currentItem.getType().equalsIgnoreCase("SCHEDULER")) {
            // An entry of type SCHEDULER whose device type is PIR still gets the PIR icon, because
            // the device-type checks run first.
            holder.iconView.setImageResource(R.drawable.scheduler128);
        } else if (currentItem.getDeviceType().equalsIgnoreCase("REMOTE KEY")) {
            holder.iconView.setImageResource(R.drawable.remote_key);
        } else if(currentItem.getDeviceType().equalsIgnoreCase("VIDEO DOOR BELL")){
            holder.iconView.setImageResource(R.drawable.door_bell);
        } else {
            // Clearing matters because rows are recycled; without it a reused row would keep the
            // previous entry's icon.
            holder.iconView.setImageDrawable(null);
        }

        return convertView;
    }
}
