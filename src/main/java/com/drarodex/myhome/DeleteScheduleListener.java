/*
 * Positive-button handler for the delete dialog: it removes the chosen schedule on the gateway
 * first, then from the fragment's adapter, and reports the outcome in a toast.
 */
package com.drarodex.myhome;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.drarodex.myhome.cache.Schedule;

class DeleteScheduleListener implements DialogInterface.OnClickListener {

	final Context context;
	final Schedule deletedSchedule;
	final ScheduleFragment fragment;

	DeleteScheduleListener(ScheduleFragment scheduleFragment, Context context,
			Schedule deletedSchedule) {
		this.fragment = scheduleFragment;
		this.context = context;
		this.deletedSchedule = deletedSchedule;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {

			GatewayApi.deleteSchedule(
					context, deletedSchedule);
			// Runs only after deleteSchedule returns; if the gateway call throws, the local list
			// stays unchanged and the error text is shown instead.
			fragment.adapter.removeSchedule(deletedSchedule);
			Toast.makeText(context, "Schedule Deleted!", Toast.LENGTH_SHORT)
					.show();
			fragment.adapter.showAll();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, e.getLocalizedMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
