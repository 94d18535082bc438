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
		android.support.v4.app.y fm = scheduleFragment.l();
		// Each click builds a new dialog fragment and passes its title and message as arguments.
		ScheduleDialogFragment dialogFragment = new ScheduleDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", "Create Schedule");
		args.putString("message", "Message");
	
		dialogFragment.g(args);
		dialogFragment.a(scheduleFragment.l(), "Test");

	}

}
