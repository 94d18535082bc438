/*
 * Fragment that lists schedules and lets the user add or delete them. onCreate reads the arguments
 * and creates the item list and the ScheduleListAdapter. onCreateView inflates the layout, wires
 * the list and the floating button, and then loads schedules from the gateway into the adapter. A
 * long press opens a confirmation dialog whose Delete button hands the schedule to
 * DeleteScheduleListener, while the floating button opens the add dialog through
 * AddScheduleClickListener. onCreate must run before onCreateView, because the adapter and
 * activity fields are set there.
 */
package com.drarodex.myhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.drarodex.myhome.cache.Schedule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ScheduleFragment extends android.support.v4.app.Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private List items;
	private AbsListView listView;
	private CharSequence title;
	private String param1;
	private String param2;

	ScheduleListAdapter adapter;
	private FloatingActionButton fab;
	android.app.FragmentManager fragmentManager = null;
	Calendar calendar = null;
	DatePicker datePicker = null;
	private Activity activity;
	// Opens the dialog for adding a schedule
	public View.OnClickListener addScheduleListener = new AddScheduleClickListener(this);

	public static ScheduleFragment newInstance(String param1, String param2) {
		ScheduleFragment fragment = new ScheduleFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		args.putString("param2", param2);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Requires listView and adapter to exist; when fetchSchedules throws, clear is never reached
	 * and the adapter keeps what it showed before.
	 */
	private void loadSchedules() {
		try {
			// Get list of schedules
			items = GatewayApi.fetchSchedules(
					getActivity().getApplicationContext(), items);

			// clear empties the adapter's own copy; addSchedules then copies the fetched items in
			// and resets any filter.
			adapter.clear();
			listView.setAdapter(adapter);
			adapter.addSchedules(items);
			adapter.showAll();

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ScheduleFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.create_schedule, container,
				false);
		// Set the title
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

		listView = (AbsListView) rootView.findViewById(R.id.listView2);
		listView.setAdapter(adapter);
		fab = (FloatingActionButton) rootView.findViewById(R.id.imageView);

		// Add listener for list item
		listView.setOnItemClickListener(this);

		// Add Long pressListener
		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(this);

		// Add Listener for floating add button
		// Add schedule
		fab.setOnClickListener(addScheduleListener);
		fab.setBackgroundColor(Color.RED);

		loadSchedules();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			param1 = getArguments().getString("param1");
			param2 = getArguments().getString("param2");
			// newInstance stores only param1 and param2, so a fragment built that way gets an
			// empty title; without any arguments, title stays null.
			title = getArguments().getString("TITLE");
			if (title == null)
				title = "";
			fragmentManager = getFragmentManager();
		}

		activity = getActivity();
		setHasOptionsMenu(true);
		// The null checks keep an existing list and adapter if onCreate runs again on the same
		// instance.
		if (items == null)
			items = new ArrayList();

		if (adapter == null) {
			adapter = new ScheduleListAdapter(getActivity()
					.getApplicationContext(), items);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Schedule deletedSchedule = adapter.getScheduleAt(position);
		// Uses the activity saved in onCreate; position is an index into the adapter's
		// visibleSchedules.
		Context context = activity.getApplicationContext();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// set title
		builder.setTitle("Do you want to Delete?");

		builder.setPositiveButton("Delete",
				new DeleteScheduleListener(this, context, deletedSchedule));
		builder.setNegativeButton("Cancel", new CancelDeleteListener(this));

		builder.show();
		// Returning true marks the long press as handled.
		return true;
	}

}
