/*
 * Positive-button handler for the schedule dialog: it copies every input widget of the owning
 * fragment into a new Schedule stored on that fragment, then sends it to GatewayApi.addSchedule.
 * The status is always set to ON and the schedule type to an empty string. Failures are printed
 * and shown as a toast with a distinct code for each exception kind.
 */
package com.drarodex.myhome;

import android.content.DialogInterface;
import android.widget.Toast;

import com.drarodex.myhome.cache.Schedule;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class CreateClickListener implements DialogInterface.OnClickListener
{
	final ScheduleDialogFragment owner;
	CreateClickListener(ScheduleDialogFragment scheduleDialogFragment){
		owner=scheduleDialogFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int i) {
		owner.schedule = new Schedule();
		owner.schedule.setPeriodicity(owner.typeSpinner.getSelectedItem().toString());
		owner.schedule.setHour(owner.timePicker.getCurrentHour());
		owner.schedule.setMinute(owner.timePicker.getCurrentMinute());
		owner.schedule.setScheduleType("");
		// findSwitchId maps the chosen description back to its switch id and yields null when no
		// description matches.
		owner.schedule.setSwitchId(owner.findSwitchId(owner.switchSpinner.getSelectedItem().toString()));
		owner.schedule.setActionType(owner.onOffSpinner.getSelectedItem().toString());
		owner.schedule.setStatus("ON");
		owner.schedule.setDescription(owner.descriptionField.getText().toString());
		// Days are kept only for the Custom type; each checked box adds its name followed by a
		// colon, in Sunday-to-Saturday order.
		if (owner.typeSpinner.getSelectedItem().toString().equals("Custom")){
			String days = "";
			if (owner.sundayBox.isChecked()){
				days += "SUNDAY:";
			}
			if (owner.mondayBox.isChecked()){
				days += "MONDAY:";
			}
			if (owner.tuesdayBox.isChecked()){
				days += "TUESDAY:";
			}
			if (owner.wednesdayBox.isChecked()){
				days += "WEDNESDAY:";
			}
			if (owner.thursdayBox.isChecked()){
				days += "THURSDAY:";
			}
			if (owner.fridayBox.isChecked()){
				days += "FRIDAY:";
			}
			if (owner.saturdayBox.isChecked()){
				// Saturday has no trailing colon, so Monday plus Saturday gives MONDAY:SATURDAY
				// while Monday alone gives MONDAY:.
				days += "SATURDAY";
			}	
			owner.schedule.setDays(days);
		}else{
			owner.schedule.setDays("");
		}
		// XmlPullParserException and IOException are caught before the general Exception, so they
		// report 5001 and 5002; anything else reports 5003.
		try {
			GatewayApi.addSchedule(  owner.getActivity().getApplicationContext(), owner.schedule);
		}catch (XmlPullParserException e) {
			e.printStackTrace();
			Toast.makeText(owner.getActivity().getApplicationContext(), "5001:Error while creating schedule!", Toast.LENGTH_LONG).show();	
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(owner.getActivity().getApplicationContext(), "5002:Error while creating schedule!", Toast.LENGTH_LONG).show();	
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(owner.getActivity().getApplicationContext(), "5003:Error while creating schedule!", Toast.LENGTH_LONG).show();	
	    }				
	}
}
