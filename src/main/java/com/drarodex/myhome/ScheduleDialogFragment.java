/*
 * Builds the Create New Schedule dialog: it inflates the layout, fills spinners for schedule type,
 * on/off action and switch names, and keeps every input widget in package-private fields that
 * CreateClickListener and ScheduleTypeListener read later. Switch names come from the database
 * together with their ids, so a chosen name can be mapped back with findSwitchId. The time picker
 * starts at the current hour and minute.
 */
package com.drarodex.myhome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.drarodex.myhome.cache.Schedule;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleDialogFragment extends android.support.v4.app.DialogFragment {

	ArrayList scheduleNames;
	ArrayList switchNames;
	DatabaseHelper dbHelper = null;
	ArrayAdapter switchAdapter = null;
	ArrayAdapter typeAdapter = null;
	Spinner switchSpinner = null;
	Spinner typeSpinner = null;
	LayoutInflater inflater = null;
	ArrayList pendingItems;

	CheckBox sundayBox = null;
	CheckBox mondayBox = null;
	CheckBox tuesdayBox = null;
	CheckBox wednesdayBox = null;
	CheckBox thursdayBox = null;
	CheckBox fridayBox = null;
	CheckBox saturdayBox = null;

	/**
	 * Holds (id, description) Pairs in the same order as switchNames, which are the switch
	 * spinner's items.
	 */
	ArrayList switchPairs = null;
	/**
	 * Set by CreateClickListener when Create is pressed; null until then.
	 */
	Schedule schedule = null;
	TimePicker timePicker = null;
	Spinner onOffSpinner = null;

	private int selectedHour;
	private int selectedMinute;
	EditText descriptionField = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The lists are recreated on each onCreateDialog call, so a rebuilt dialog keeps no
		// entries from a previous one.
		scheduleNames = new ArrayList();
		switchNames = new ArrayList();
		pendingItems = new ArrayList();
		switchPairs = new ArrayList();
		dbHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());
		inflater = getActivity().getLayoutInflater();

		// No parent is passed because AlertDialog.Builder.setView attaches the layout.
		View layout = inflater.inflate(R.layout.dialog_schedule, null);

		typeSpinner = (Spinner) layout.findViewById(R.id.schedule_type);
		typeAdapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.scheduleTypes));
		typeSpinner.setAdapter(typeAdapter);

		onOffSpinner = (Spinner) layout.findViewById(R.id.onoff);
		ArrayAdapter onOffAdapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.onoff));
		onOffSpinner.setAdapter(onOffAdapter);

		switchSpinner = (Spinner) layout.findViewById(R.id.switches);
		switchAdapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_spinner_dropdown_item,
				loadSwitchNames());
		switchSpinner.setAdapter(switchAdapter);
		descriptionField = (EditText) layout
				.findViewById(R.id.ScheduleDescription);
		sundayBox = (CheckBox) layout.findViewById(R.id.sun);
		mondayBox = (CheckBox) layout.findViewById(R.id.mon);
		tuesdayBox = (CheckBox) layout.findViewById(R.id.tue);
		wednesdayBox = (CheckBox) layout.findViewById(R.id.wed);
		thursdayBox = (CheckBox) layout.findViewById(R.id.thu);
		fridayBox = (CheckBox) layout.findViewById(R.id.fri);
		saturdayBox = (CheckBox) layout.findViewById(R.id.sat);

		// Registered only after all seven day boxes are looked up, because the listener changes
		// their visibility on selection.
		typeSpinner.setOnItemSelectedListener(new ScheduleTypeListener(this));
		timePicker = (TimePicker) layout.findViewById(R.id.timePicker);
		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY gives 0 to 23, the 24-hour range that setCurrentHour takes.
		selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
		selectedMinute = calendar.get(Calendar.MINUTE);

		timePicker.setCurrentHour(selectedHour);
		timePicker.setCurrentMinute(selectedMinute);
		// Create the AlertDialog Object and return it
		builder.setView(layout)
				.setPositiveButton("Create", new CreateClickListener(this))
				.setNegativeButton(R.string.cancel,
						new CancelClickListener(this));
		builder.setMessage("Create New Schedule");
		return builder.create();
	}

	/**
	 * Walks the cursor once, taking column 0 as the switch id and column 1 as its description. The
	 * cursor is closed before the names list, which the adapter then holds, is returned.
	 */
	private ArrayList loadSwitchNames() {
		Cursor cursor = dbHelper.getSwitchIdsAndDescriptions();
		while (cursor.moveToNext()) {
			switchNames.add(cursor.getString(1));
			switchPairs.add(new Pair(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		return switchNames;
	}

	/**
	 * Returns the id of the first pair whose description equals the selection, so duplicate
	 * descriptions all map to the first id; returns null when nothing matches.
	 */
	String findSwitchId(String selectedItem) {
		for (int i = 0; i < switchPairs.size(); i++) {
			Pair pair = (Pair) switchPairs.get(i);
			if (pair.second.equals(selectedItem)) {
				return (String) pair.first;
			}
		}
		return null;
	}
}
