/*
 * Main activity holding a navigation drawer and a content frame. showMenu turns a position into a
 * screen: it swaps a fragment into frame_container, starts another activity or opens the safe mode
 * dialog, and the static menuOption remembers the choice so the toolbar refresh items can replay
 * it. onCreate loads the value cache, fills the drawer entries with count and state badges, loads
 * devices and, on a fresh start, shows the Connected screen and starts EventNotificationService.
 * Toolbar items also switch all lights on or off and back up the database.
 */
package com.drarodex.myhome;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.drarodex.myhome.cache.ApplianceCounter;
import com.drarodex.myhome.cache.ValueCache;
import com.drarodex.myhome.device.DeviceListFragment;
import com.drarodex.myhome.members.MemberListFragment;
import com.drarodex.myhome.services.DeviceCommandTask;
import com.drarodex.myhome.services.EventNotificationService;
import com.drarodex.myhome.settings.SettingsActivity;
import com.drarodex.myhome.util.Util;
import com.koushikdutta.async.http.AsyncHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MainScreen extends AppCompatActivity implements Refreshable {

	DrawerLayout drawerLayout;
	private ListView drawerListView;
	private CharSequence currentTitle;
	private CharSequence originalTitle;
	private String[] navItems;
	private TypedArray navIcons;
	/**
	 * Backing list of drawer entries, built in onCreate and refilled by loadNavDrawer; the drawer
	 * adapter is created from it.
	 */
	private ArrayList navEntries;
	private ActionBarDrawerToggle drawerToggle;
	DrawerListAdapter navAdapter;
	/**
	 * Value cache obtained in onCreate; its value is shown as the safe mode badge and passed to
	 * the safe mode dialog as the current state.
	 */
	ValueCache appState = null;
	static Util helper = null;
	/**
	 * Static, so it outlives this activity instance. Settings, a launched video and safe mode
	 * reset it to 99, 99 and 0, so a later refresh shows a device screen instead of repeating
	 * them.
	 */
	private static int menuOption = 9;
	AsyncHttpClient connection;
	Intent eventServiceIntent = null;

	/**
	 * Maps a drawer position to a screen and records it so menu refresh can show it again; unknown
	 * values show nothing.
	 */
	void showMenu(int position, String menuText) {

		// Stored before the switch so the refresh items can replay this choice; the safe mode,
		// settings and video branches overwrite it afterwards.
		menuOption = position;
		Bundle args = new Bundle();
		// Each fragment gets the menu text under MENU_OPTION, so a replay passes "Refresh" or
		// "Refresh_Devices" on to the rebuilt screen.
		args.putString("MENU_OPTION", menuText);

		// menuText must not be null, since equals is called on it.
		if (menuText.equals("Refresh")) {
			getVisibleFragment();
		}

		switch (menuOption) {
		
		// Positions 0 to 3 and 99 all build a LocationListFragment; only the TITLE argument tells
		// them apart.
		case 0:
			args.putString("TITLE", "Light");
			showDeviceFragment(args, menuText);
			break;

		case 1:
			args.putString("TITLE", "Fans");
			showDeviceFragment(args, menuText);
			break;

		case 2:
			args.putString("TITLE", "GEYSER");
			showDeviceFragment(args, menuText);
			break;

		case 3:
			args.putString("TITLE", "AirCons");
			showDeviceFragment(args, menuText);
			break;
			
		case 4:
			args.putString("TITLE", "Scheduler");
			showScheduler(args);
			break;
			
		case 5:
			args.putString("TITLE", "Events");
			showEvents(args);
			break;

		// Opens a dialog seeded with the cached state and shows no fragment; resetting to 0 makes
		// a later refresh show the Light screen rather than reopen the dialog.
		case 6:
			SafeMode.setSafeMode(this, appState.getValue());
			menuOption = 0;
			break;

		case 7:
			args.putString("TITLE", "Device List");
			showDeviceList(args);
			break;

		case 8:
			args.putString("TITLE", "Settings");
			openSettings(args);
			break;

		case 9:
			args.putString("TITLE", "Connected Group");
			showConnectedGroup(args);
			break;

		case 10:
			args.putString("TITLE", "Video");
			openVideo(args);
			break;
			
		case 99:
			args.putString("TITLE", "Connected");
			showDeviceFragment(args, menuText);
			break;
			
		// Unknown positions leave the current screen in place but are still stored in menuOption.
		default:
			break;
		}
	}

	private void showEvents(Bundle args) {
		EventListFragment fragment = EventListFragment.newInstance("", "");
		fragment.setArguments(args);
		// replace removes whatever fragment is in frame_container, and since no back stack entry
		// is added, Back leaves the activity instead of restoring the previous screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		
		
	}

	private void showDeviceFragment(Bundle args, String menuText) {

		LocationListFragment fragment = LocationListFragment.newInstance("", "");
		fragment.setArguments(args);
		
		// Insert the fragment by replacing any existing fragment
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		
	}

	private void showScheduler(Bundle args) {
		ScheduleFragment fragment = ScheduleFragment.newInstance("", "");
		fragment.setArguments(args);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		
	}

	private void showDeviceList(Bundle args) {
		DeviceListFragment fragment = DeviceListFragment.newInstance("", "");
		fragment.setArguments(args);

		// Insert the fragment by replacing any existing fragment
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

	}

	private void showConnectedGroup(Bundle args) {
		MemberListFragment fragment = MemberListFragment.newInstance("", "");
		fragment.setArguments(args);

		// Insert the fragment by replacing any existing fragment
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		
	}

	private void openSettings(Bundle args) {

		Intent myIntent = new Intent(MainScreen.this, SettingsActivity.class);
		// Set before starting settings so that a refresh after returning rebuilds the Connected
		// list instead of reopening settings.
		menuOption = 99;
		MainScreen.this.startActivity(myIntent);
	}

	private void openVideo(Bundle args) {
		// The gateway address is fetched only when App.gatewayIp is null or empty; a failed fetch
		// is printed, and the URL is built from whatever value remains.
		if (App.gatewayIp == null || App.gatewayIp.equals("")) {
			try {
				App.gatewayIp = GatewayApi.fetchIpAddress(getApplicationContext());
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

		String rtspUrl = buildRtspUrl();
		// A missing camera setting returns early with a toast, leaving menuOption at 10, so a
		// refresh tries the video again.
		if (rtspUrl == null) {
			Toast.makeText(getApplicationContext(), "Set RTSP camera 2 in Settings first", Toast.LENGTH_LONG).show();
			return;
		}
		Intent mediaIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(rtspUrl));

		startActivity(mediaIntent);
		// Reset only after launching, so a refresh shows the Connected list instead of reopening
		// the player.
		menuOption = 99;
	}

	/**
	 * Rebuilds the list from scratch; entry i uses navItems[i], so navItems needs at least 12
	 * entries. navItems, navEntries and appState must be set before calling. Each call obtains a
	 * fresh TypedArray and recycles it.
	 */
	final void loadNavDrawer() {
		
		// Reloaded first so that the four appliance badges below show current counts.
		ApplianceCounter.loadCounts(getApplicationContext());
		
		navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		navEntries.clear();
		
		navEntries.add(new NavDrawerItem(navItems[0], navIcons.getResourceId(
				0, -1), true, String.valueOf(ApplianceCounter.lightCount)));
		navEntries.add(new NavDrawerItem(navItems[1], navIcons.getResourceId(
				1, -1), true, String.valueOf(ApplianceCounter.fanCount)));
		navEntries.add(new NavDrawerItem(navItems[2], navIcons.getResourceId(
				2, -1), true, String.valueOf(ApplianceCounter.geyserCount)));
		navEntries.add(new NavDrawerItem(navItems[3], navIcons.getResourceId(
				3, -1), true, String.valueOf(ApplianceCounter.airConCount)));
		navEntries.add(new NavDrawerItem(navItems[4], navIcons.getResourceId(
				4, -1)));
		navEntries.add(new NavDrawerItem(navItems[5], navIcons.getResourceId(
				5, -1), true, "50+"));
		// Badge text is the cached safe mode value, the same value showMenu hands to the safe mode
		// dialog.
		navEntries.add(new NavDrawerItem(navItems[6], navIcons.getResourceId(
				6, -1), true, appState.getValue()));
		navEntries.add(new NavDrawerItem(navItems[7], navIcons.getResourceId(
				7, -1), true, ""));
		navEntries.add(new NavDrawerItem(navItems[8], navIcons.getResourceId(
				8, -1), false, ""));
		navEntries.add(new NavDrawerItem(navItems[9], navIcons.getResourceId(
				9, -1), true, "5"));
		
		// Entry 10 takes icon 12 because icons 10 and 11 are used for the two power states chosen
		// below.
		navEntries.add(new NavDrawerItem(navItems[10], navIcons.getResourceId(12, -1), false, ""));

		// The power entry uses icon 10 while App.powerOn holds and icon 11 otherwise; in both
		// cases its badge text comes from App.getPowerState().
		if (App.powerOn)
			navEntries.add(new NavDrawerItem(navItems[11], navIcons.getResourceId(
				10, -1), true, App.getPowerState()));
		else
			navEntries.add(new NavDrawerItem(navItems[11], navIcons.getResourceId(
				11, -1), true, App.getPowerState()));
		// Recycled only after every icon id has been read; the next call obtains a fresh array.
		navIcons.recycle();
	}

	private String buildRtspUrl() {
		
		String url = "";
		SharedPreferences connPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String camId = "RTSP_Cam2";
		String camInfo = connPrefs.getString(camId, "");

		String[] camParts = camInfo.split(":");
		if (camParts.length < 2) {
			return null;
		}
		String stream = camParts[1];

		url = "rtsp://" + App.gatewayIp + ":" + stream;
		
		return url;
	}

	/**
	 * Returns the first non-null fragment for which isVisible() is true, or null when the list is null
	 * or none match.
	 */
	public android.app.Fragment getVisibleFragment() {

		List<android.app.Fragment> c = getSupportFragmentManager().getFragments();
		if (c != null) {
			for (android.app.Fragment fragment : c) {
				if (fragment != null && fragment.isVisible())
					return fragment;
			}
		}
		return null;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		 
		// Pass the configuration change on to the drawer toggle.
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_screen);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar); 
		
		appState = ValueCache.getInstance(getApplicationContext());

		currentTitle= originalTitle = getTitle();
		navItems = getResources().getStringArray(R.array.nav_drawer_items);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout1);
		drawerListView = (ListView) findViewById(R.id.list_slidermenu1);
		// Created before loadNavDrawer, which clears and refills it, and before the adapter is
		// built from it.
		navEntries = new ArrayList();
		
		loadNavDrawer();
		HomeNetwork.loadDevices(getApplicationContext());

		navAdapter = new DrawerListAdapter(getApplicationContext(),
				navEntries);
		drawerListView.setAdapter(navAdapter);
		drawerToggle = new MainDrawerToggle(this, this, drawerLayout, toolbar,
				R.string.app_name, // nav drawer open - description for accessibility
				R.string.app_name // nav drawer close - description for
									// accessibility
		);
		drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));

		drawerToggle.setDrawerIndicatorEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);

		// Only on a fresh start. After recreation the fragment manager restores the earlier
		// screen, so neither the Connected screen nor the service start is repeated.
		if (savedInstanceState == null) {
			showMenu(99, "Connected");
			
			eventServiceIntent =  new Intent(getApplicationContext(),
					EventNotificationService.class);
			
			getApplicationContext().startService(eventServiceIntent);
			
			
		}

		connection = AsyncHttpClient.getDefaultInstance();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main_screen, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action; every other item ends with the superclass
		// call, and its result is returned.
		if (id == R.id.action_settings) {
			return true;
		}

		switch (id) {
		// Both refresh items replay the remembered screen and differ only in the menu text passed
		// to the fragment.
		case R.id.menu_refresh:
			showMenu(menuOption, "Refresh");
			break;

		case R.id.menu_refresh_devices:
			showMenu(menuOption, "Refresh_Devices");
			break;
			
		// Exceptions from building or running the task are printed, and the database backup still
		// runs afterwards; the turn-on case does no backup.
		case R.id.menu_turnoff_all:
			try {
				DeviceCommandTask task = new DeviceCommandTask(
						getApplicationContext(), new ProgressDialog(this));
				task.turnOffAllLights();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			HomeNetwork.backupDatabase(getApplicationContext());
			break;

		case R.id.menu_turnon_all:
			try {
				DeviceCommandTask task = new DeviceCommandTask(
						getApplicationContext(), new ProgressDialog(this));
				task.turnOnAllLights();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;

		case R.id.menu_download:
			HomeNetwork.backupDatabase(getApplicationContext());
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		drawerLayout.isDrawerOpen(drawerListView);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Keeps the latest title and shows it on the support action bar that onCreate sets from
		// the toolbar.
		currentTitle = title;
		getSupportActionBar().setTitle(currentTitle);
	}
}
