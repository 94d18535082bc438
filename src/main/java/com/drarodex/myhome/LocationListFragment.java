/*
 * Shows the home-automation devices of one node type in a swipe-to-refresh list and lets the user
 * toggle or edit them. On creation it starts a one-second timer task and opens a WebSocket to the
 * gateway, and the connect callback stores the socket back on this fragment. onCreateView then
 * syncs nodes through GatewayApi, reloads rows from DatabaseHelper and fills the adapter. The
 * devices list, the adapter and the socket sit in package-visible fields so the helper tasks and
 * listeners built with this fragment can reach them, and onDetach stops the timer and closes the
 * socket.
 */
package com.drarodex.myhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class LocationListFragment extends android.support.v4.app.Fragment implements  SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private String menuOption;
	private String secondaryArg;
    private AbsListView listView;
    CharSequence title;
    private Refreshable listener;
    LocationListAdapter adapter;
    private Timer refreshTimer = new Timer();
    Activity activity;
    SwipeRefreshLayout refreshLayout;
	
	/**
	 * Backing rows, filled by loadDevices from the cursor; created once in onCreate and handed to
	 * the adapter.
	 */
	List devices;
    DatabaseHelper database;
    /**
     * HH gives a 24-hour clock, so 2:05 pm is written as 14:05:00; the formatter is static and
     * shared by every instance.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	AsyncHttpClient.WebSocketConnectCallback connectCallback;
	AsyncHttpClient socketClient;
	WebSocket webSocket;
	static String lastKnownIp = null;
	/**
	 * Reused by loadDevices as the item under construction; each loop pass replaces it with a new
	 * LocationItem.
	 */
	LocationItem device;
	
	final void refreshAdapter(){
		adapter.showAll();
	}
	
	/**
	 * Clears the adapter first so that re-adding devices does not duplicate the rows loadDevices
	 * already gave it, then re-binds it to the list and shows everything.
	 */
	private void populateList() {
		adapter.clear();
    	listView.setAdapter(adapter);
    	adapter.addItems(devices);
    	adapter.showAll();
	}
	
	/**
	 * Rebuilds devices from the cursor and returns its row count. Columns are read by position, 0
	 * to 6 as address, gateway id, state, name, description, last-updated and dimmable, so the
	 * query must return them in that order. The cursor is consumed and closed here and must not be
	 * reused by the caller. An empty cursor leaves both the list and the adapter empty and returns
	 * 0.
	 */
	int loadDevices(Cursor cur) {
		devices.clear();
		adapter.clear();
		int count = cur.getCount();
		System.out.println("count " + count);
		for(int i=0 ; i < cur.getCount() ; i++ ){
			cur.moveToNext();
			System.out.println("i " + i);
			device = new LocationItem();
			device.setAddress(cur.getString(0));
			device.setGatewayId(cur.getString(1));
			device.setState(cur.getString(2));
			device.setDeviceName(cur.getString(3));
			device.setDescription(cur.getString(4));
			device.setLastUpdated(cur.getString(5));
			device.setDimmable(cur.getString(6));
			devices.add(device);
		}		
		cur.close();
		adapter.addItems(devices);
		return count;
	}
	
    /**
     * Opens the database helper on first use, through the application context, and keeps it for
     * later queries.
     */
    Cursor queryDevices(String nodeType) {
    	if(database == null ) {
    		database = DatabaseHelper.getInstance(getActivity().getApplicationContext());
    	}
    	Cursor cur = database.getSwitchStatesByNodeType(nodeType);
		return cur;
	}
	
	public static LocationListFragment newInstance(String param1, String param2) {
		LocationListFragment fragment = new LocationListFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		args.putString("param2", param2);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Asks the gateway to sync nodes, then always reloads the list from the local database, so a
	 * failed sync still shows the last stored states. Only the flag "Refresh_Devices" passes true
	 * to syncNodes; any other string, including the empty one from onRefresh, passes false. On
	 * failure it runs the home-network check and shows a toast instead of throwing. The spinner is
	 * on for the whole call, and the result is the number of rows loaded.
	 */
	int refreshFromGateway(String menuOption,String refreshFlag) throws IOException {
		ProgressDialog progressDiag = new ProgressDialog(getActivity());
		try {
			refreshLayout.setRefreshing(true);
			if(refreshFlag.equals("Refresh_Devices")){
				GatewayApi.syncNodes(getActivity().getApplicationContext(),true);
			} else {
				GatewayApi.syncNodes(getActivity().getApplicationContext(),false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			HomeNetwork.checkHomeNetwork(getActivity().getApplicationContext(), true);
			Toast.makeText(getActivity().getApplicationContext(), "Unable to reach gateway!!!: ", Toast.LENGTH_LONG).show();
		}
		Cursor cur = queryDevices(menuOption);
		int count = loadDevices(cur);
		refreshLayout.setRefreshing(false);
		return count;
	}
	
	/**
	 * The URL is built from App.gatewayIp, so that must be set before onCreate runs; the result
	 * arrives asynchronously in connectCallback.
	 */
	private void connectWebSocket() {
		String wsUrl = "ws://" + App.gatewayIp + ":8080/MyHomeAutomate/websocket/myhome";
		socketClient = AsyncHttpClient.getDefaultInstance();
		socketClient.websocket(wsUrl, null, connectCallback);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locationlist, container, false);
        ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar().setTitle(title);
    	listView = (AbsListView)view.findViewById(R.id.listView2);
    	refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
    	refreshLayout.setOnRefreshListener(this);
    	refreshLayout.setColorSchemeColors(android.graphics.Color.BLUE, android.graphics.Color.RED, android.graphics.Color.GREEN);
	    // The posted task runs after the view is attached, later than the synchronous refresh
	    // below.
	    refreshLayout.post(new RefreshTask(this));
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
    	listView.setLongClickable(true);
    	listView.setOnItemLongClickListener(this);
    	try{
    		// The title doubles as the node type for the database query, and the MENU_OPTION
    		// argument selects the sync mode.
    		refreshFromGateway(title.toString(),menuOption);
    	} catch(IOException e){
    		e.printStackTrace();
    		assert(false);
    	}
    	populateList();
        return view;
    }

	@Override
	public void onRefresh() {
		try{
			refreshFromGateway(title.toString(),"");
		} catch(IOException e){
    		e.printStackTrace();
    	}
	}

	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast requires the host activity to implement Refreshable; a failing cast is
            // rethrown with a message naming the host.
            listener = (Refreshable)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Only "MENU_OPTION", "param2" and "TITLE" are read here; a missing TITLE becomes the
			// empty string.
			menuOption = getArguments().getString("MENU_OPTION");
			secondaryArg = getArguments().getString("param2");
			title = getArguments().getString("TITLE");
			if(title == null){
				title = "";
			}
		}
		activity = getActivity();
		
		if(devices == null){
			devices = new ArrayList();
		}
		
		if(adapter == null){
			adapter = new LocationListAdapter(getActivity().getApplicationContext(), devices);
		}
		
		// First run after 1000 ms, then every 1000 ms until onDetach cancels the timer.
		refreshTimer.schedule(new UpdateTimerTask(this), 1000, 1000);
		// Assigned before connectWebSocket because that call hands this field to the client.
		connectCallback = new SocketConnectCallback(this);
		connectWebSocket();
	}

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        refreshTimer.cancel();
        if (webSocket != null) {
        	webSocket.close();
        }
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Taps are ignored once onDetach has cleared listener.
		if (null != listener) {
	    	LocationItem device = (LocationItem) adapter.getItemAt(position);
			Date currDate = new Date();
	    	// The timestamp is written before the toggle, so it stays on the item even when the
	    	// toggle throws.
	    	device.setLastUpdated(dateFormat.format(currDate.getTime()));
			try {
				HomeNetwork.toggleSwitch(view,activity.getApplicationContext(), position, device);
				refreshAdapter();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity().getApplicationContext(), "Unable to reach gateway!!! Please try again ", Toast.LENGTH_LONG).show();
			}
        }
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		LocationItem device = (LocationItem) adapter.getItemAt(position);
		Context context = activity.getApplicationContext();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflate and set the layout for the dialog
		View view2 = inflater.inflate(R.layout.nodelist_longclick_dialog,null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		EditText desc = (EditText) view2.findViewById(R.id.txtDeviceStatusDescription);
		CheckBox chkBox = (CheckBox) view2.findViewById(R.id.dimmable);
		builder.setTitle("Change Device Details");
		desc.setText(device.getDescription());
		chkBox.setVisibility(View.VISIBLE);
		// The match ignores case, so "yes" or "Yes" also ticks the box; any other value leaves it
		// clear.
		if(device.getDimmable().equalsIgnoreCase("YES"))
			chkBox.setChecked(true);
		else
			chkBox.setChecked(false);
		builder.setView(view2);
		builder.setPositiveButton("Change", new DeviceEditListener(this,desc,chkBox,context,device));
		builder.setNegativeButton("Cancel", new DismissListener(this));	
		builder.show();
		// Returning true consumes the long press, so onItemClick is not also called for it.
		return true;
	}

}
