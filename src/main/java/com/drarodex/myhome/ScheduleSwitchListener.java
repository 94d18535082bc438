/*
 * Click handler for a schedule row's switch: it sends the switch's new state to the gateway and
 * undoes the switch if that call fails.
 */
package com.drarodex.myhome;

import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.drarodex.myhome.cache.Schedule;

class ScheduleSwitchListener implements View.OnClickListener {

	final ScheduleListAdapter adapter;

	ScheduleSwitchListener(ScheduleListAdapter scheduleListAdapater) {
		adapter = scheduleListAdapater;
	}
	@Override
	public void onClick(View v) {
		try {
			Switch toggle = (Switch) v;
			final int pos = (int) (toggle).getTag();

			adapter.selectedSchedule = (Schedule) adapter.visibleSchedules
					.get(pos);
			
			// A Switch flips its checked state before calling click listeners, so isChecked
			// already holds the state the user chose.
			if (toggle.isChecked()) {
				GatewayApi.updateScheduleStatus(
						"ON", adapter.context, adapter.selectedSchedule);
		
			} else {
				GatewayApi.updateScheduleStatus(
						"OFF", adapter.context, adapter.selectedSchedule);
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Revert the switch to its previous state
			Switch toggle = (Switch) v;
			// For example, a switch turned on (now checked) whose update throws is set back to
			// unchecked.
			if (!toggle.isChecked()) {
				toggle.setChecked(true);
			} else {
				toggle.setChecked(false);
			}
			Toast.makeText(adapter.context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
		

	}

}
