/*
 * Adapter for the schedule list. allSchedules holds its own copy of the schedules, and
 * visibleSchedules points either at it or at a list from ScheduleFilter. getView fills each row
 * with the action and switch name, a 12-hour time, the periodicity and days, and an on/off switch
 * whose tag is the row position. Adding, removing and clearing all change allSchedules and then
 * call showAll, which drops any filter.
 */
package com.drarodex.myhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Switch;
import android.widget.TextView;

import com.drarodex.myhome.cache.Schedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ScheduleListAdapter extends ArrayAdapter implements Filterable {
	List visibleSchedules;
	final List allSchedules;
	final Context context;
	ViewGroup parentView = null;
	Schedule selectedSchedule = null;
	SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm:ss.S");
	Object filterLock = new Object();
	private ScheduleFilter filter;
	/**
	 * Looked up once per adapter; getView uses it to turn each schedule's switch id into a
	 * description.
	 */
	DatabaseHelper deviceManager;

	
	public ScheduleListAdapter(Context context, List items) {
		// No list goes to ArrayAdapter; getCount, getItem and getPosition read visibleSchedules
		// instead.
		super(context, R.layout.location_listlayout);
		this.context = context;
		this.allSchedules = new ArrayList(items);
		this.visibleSchedules = allSchedules;
		this.filter = new ScheduleFilter(this);
		deviceManager = DatabaseHelper.getInstance(context);
	}


	public Schedule getScheduleAt(int i) {
		return (Schedule) visibleSchedules.get(i);
	}

	public void showAll() {
		this.visibleSchedules = allSchedules;
		notifyDataSetChanged();
	}

	/**
	 * Removes the first schedule equal to the argument, or does nothing if none matches, then
	 * shows the full list again.
	 */
	public void removeSchedule(Schedule schedule) {
		allSchedules.remove(schedule);
		showAll();
		
	}

	public void addSchedules(Collection items) {
		allSchedules.addAll(items);
		showAll();
	}

	public int indexOfSchedule(Schedule newSchedule) {
		return visibleSchedules.indexOf(newSchedule);
	}
	

	
	@Override
	public void clear() {
		allSchedules.clear();
		showAll();
	}

	@Override
	public int getCount() {
		return visibleSchedules.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ScheduleFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return getScheduleAt(position);
	}

	public int getPosition(Object item) {
		return indexOfSchedule( (Schedule)item);
	}


	@Override
	public void remove(Object object) {
		removeSchedule((Schedule) object);
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		parentView = parent;

		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.scheduler_list, parent,
					false);
			ScheduleViewHolder viewHolder = new ScheduleViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.txtTaskDescription);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.txtTime);
			viewHolder.scheduleDetails = (TextView) convertView
					.findViewById(R.id.txtSchedule);
			viewHolder.toggle = (Switch) convertView
					.findViewById(R.id.scheduleSwitch);
			convertView.setTag(viewHolder);
		}
		ScheduleViewHolder holder = (ScheduleViewHolder) convertView
				.getTag();
		// Also overwritten by ScheduleSwitchListener, so this holds the schedule that was bound or
		// toggled last.
		selectedSchedule = (Schedule) visibleSchedules.get(position);
		holder.scheduleId=selectedSchedule.getScheduleId();
		
		holder.title.setText("Switch " + selectedSchedule.getActionType()
				+ " " + deviceManager.getSwitchDescription(selectedSchedule.getSwitchId()));
		
		// Hours from 12 on are PM and 0 and 12 read 12, so 13 shows as 1 PM and 9 stays 9 AM.
		String time = String.valueOf((selectedSchedule.getHour() + 11) % 12 + 1);
		String meridian = "AM";
		if (selectedSchedule.getHour() >= 12) {
			meridian = "PM";
		}
		
		holder.time.setText(time
				+ ":"
				+ selectedSchedule.getMinuteText() + " " + meridian);
		holder.deviceId = selectedSchedule.getSwitchId();
		// ScheduleSwitchListener reads this tag to find the schedule in visibleSchedules.
		holder.toggle.setTag(position);
		// Only an exact "ON" checks the switch; "on" or any other status leaves it off. The state
		// is set on every bind because the view may be recycled.
		if (selectedSchedule.getStatus().equals("ON")) {
			holder.toggle.setChecked(true);
		} else {
			holder.toggle.setChecked(false);
		}
		holder.scheduleDetails.setText(selectedSchedule.getPeriodicity()+" : " +selectedSchedule.getDays());
		holder.toggle.setOnClickListener(new ScheduleSwitchListener(this));

		return convertView;
	}

}
