/*
 * Dialog button handler that cancels the owning schedule fragment's dialog through getDialog()
 * whenever its button is clicked.
 */
package com.drarodex.myhome;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final ScheduleDialogFragment owner;
	CancelClickListener(ScheduleDialogFragment scheduleDialogFragment){
		owner=scheduleDialogFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int i) {
		owner.getDialog().cancel();
	}
}
