/*
 * Click handler that opens a ScheduleDialogFragment titled "Create Schedule" through the schedule
 * fragment's platform FragmentManager, passing the title and message in the dialog's argument
 * Bundle.
 */
package com.drarodex.myhome;

import android.os.Bundle;
import android.view.View;

class AddScheduleClickListener implements View.OnClickListener {

	final ScheduleFragment scheduleFragment;

	AddScheduleClickListener(ScheduleFragment psuedoFragment) {
		scheduleFragment = psuedoFragment;
	}

	@Override
	public void onClick(View v) {
		android.app.FragmentManager fm = scheduleFragment.getFragmentManager();
		ScheduleDialogFragment dialogFragment = new ScheduleDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", "Create Schedule");
		args.putString("message", "Message");
	
		dialogFragment.setArguments(args);
		// The manager is fetched at click time, so the schedule fragment must be attached when the
		// button is pressed.
		dialogFragment.show(scheduleFragment.getFragmentManager(), "Test");

	}

}
