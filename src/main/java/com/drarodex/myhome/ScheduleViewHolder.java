/*
 * Caches one schedule row's views and ids so getView can skip findViewById when a row is recycled.
 */
package com.drarodex.myhome;

import android.widget.Switch;
import android.widget.TextView;

class ScheduleViewHolder {
	public TextView title;
	public TextView time;
	public Switch toggle;
    public String deviceId;
	public String scheduleId;
	public TextView scheduleDetails;
			

}
