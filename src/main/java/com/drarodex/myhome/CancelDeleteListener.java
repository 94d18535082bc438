/*
 * Negative-button handler for the delete dialog; its empty body means Cancel only closes the
 * dialog, as AlertDialog buttons do.
 */
package com.drarodex.myhome;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

	final ScheduleFragment fragment;

	CancelDeleteListener(ScheduleFragment scheduleFragment) {
		fragment = scheduleFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
