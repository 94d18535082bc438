/*
 * Fragment that lists registered devices. onCreate builds an empty device list and a
 * DeviceAdapter. onCreateView wires the list view, the long-click handler and the add button, then
 * calls loadDevices to fetch devices from the gateway and refill the adapter. A long click opens a
 * delete confirmation that uses DeleteClickListener, and the add button opens AddDeviceDialog
 * through AddButtonClickListener. Android calls onCreate before onCreateView, which is why the
 * adapter already exists when the view is wired.
 */
package com.drarodex.myhome.device;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.drarodex.myhome.GatewayApi;
import com.drarodex.myhome.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Device List fragment implementation
 */
public class DeviceListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Shown in the action bar. It comes from the "TITLE" argument, defaults to empty when
     * arguments exist, and stays null when there are none.
     */
    private CharSequence title;
    private FragmentInteractionListener listener;
    private List devices;
    private String firstParam;
    private String secondParam;
    private AbsListView listView;
    FloatingActionButton addButton;
    DeviceAdapter adapter;
    Activity activity;
    FragmentManager manager = null;
    Calendar calendar = null;
    /**
     * Created when the fragment is constructed, but it reads the activity field only when clicked,
     * by which point onCreate has set it.
     */
    public View.OnClickListener addClickListener = new AddButtonClickListener(this);

    /**
     * Arguments go in under "param1" and "param2", which onCreate reads back. "TITLE" is not set here,
     * so the title defaults to empty.
     */
    public static DeviceListFragment newInstance(String param1, String param2) {
        DeviceListFragment fragment = new DeviceListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DeviceListFragment() {
    }

    private void loadDevices() {
        try {
            // The fetch runs before the adapter is cleared, so if it throws, the list keeps its
            // old rows and the error is only printed.
            devices = GatewayApi.fetchDevices(getActivity().getApplicationContext(), devices);
            // The adapter holds its own copy of the devices, so it is cleared before the new list
            // is added; otherwise a reload would show each device twice.
            adapter.clear();
            listView.setAdapter(adapter);
            adapter.addDevices(devices);
            adapter.showAll();
        } catch (XmlPullParserException ex1) {
            ex1.printStackTrace();
        } catch (IOException ex2) {
            ex2.printStackTrace();
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_my_device_list, container, false);
        // Assumes the host is an AppCompatActivity; any other activity makes this cast throw
        // ClassCastException.
        final android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(title);
        listView = (AbsListView) view.findViewById(R.id.listView2);
        // The adapter comes from onCreate. loadDevices below calls methods on it, so it must already
        // exist.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(DeviceListFragment.this);
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(DeviceListFragment.this);
        listView.setAdapter(adapter);
        addButton = (FloatingActionButton) view.findViewById(R.id.add_device);
        addButton.setOnClickListener(addClickListener);
        // Runs every time the view is created, for example when returning from the back stack, so
        // the list is fetched again each time.
        loadDevices();
        return view;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            listener = (FragmentInteractionListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, none of these fields are set and manager stays null.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
            title = getArguments().getString("TITLE");
            if (title == null)
                title = "";
            manager = getFragmentManager();
        }

        activity = getActivity();
        // Both are kept if already set, so a second onCreate on the same instance reuses the
        // existing list and adapter.
        if (devices == null) {
            devices = new ArrayList();
        }
        if (adapter == null) {
            adapter = new DeviceAdapter(getActivity().getApplicationContext(), devices);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's visible list, so with a filter active it picks the
        // filtered row.
        final Device selectedDevice = adapter.getDevice(position);
        final Context context = activity.getApplicationContext();
        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(activity);
        adb.setTitle("Do you want to Delete " + selectedDevice.getName() + "?");
        adb.setPositiveButton("Delete", new DeleteClickListener(this, selectedDevice, context));
        adb.setNegativeButton("Cancel", new NoOpClickListener(this));
        adb.show();
        // Returning true marks the long click as handled.
        return true;
    }
}
