/*
 * Spinner listener on the schedule type that shows the owning dialog's seven weekday boxes only
 * while Custom is selected and removes them from the layout otherwise.
 */
package com.drarodex.myhome;

import android.view.View;
import android.widget.AdapterView;

class ScheduleTypeListener implements AdapterView.OnItemSelectedListener{
	final ScheduleDialogFragment owner;
	ScheduleTypeListener(ScheduleDialogFragment scheduleDialogFragment){
		owner=scheduleDialogFragment;
	}
	@Override
	public void onItemSelected(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		// Uses the same Custom label that CreateClickListener checks before it reads the boxes;
		// GONE also frees their space.
		if (((String)owner.typeAdapter.getItem(arg2)).equals("Custom")){
			owner.sundayBox.setVisibility(View.VISIBLE);
			owner.mondayBox.setVisibility(View.VISIBLE);
			owner.tuesdayBox.setVisibility(View.VISIBLE);
			owner.wednesdayBox.setVisibility(View.VISIBLE);
			owner.thursdayBox.setVisibility(View.VISIBLE);
			owner.fridayBox.setVisibility(View.VISIBLE);
			owner.saturdayBox.setVisibility(View.VISIBLE);
		}else{			
			owner.sundayBox.setVisibility(View.GONE);
			owner.mondayBox.setVisibility(View.GONE);
			owner.tuesdayBox.setVisibility(View.GONE);
			owner.wednesdayBox.setVisibility(View.GONE);
			owner.thursdayBox.setVisibility(View.GONE);
			owner.fridayBox.setVisibility(View.GONE);
			owner.saturdayBox.setVisibility(View.GONE);
		}
	}
	@Override
	public void onNothingSelected(AdapterView arg0) {
	}
}
