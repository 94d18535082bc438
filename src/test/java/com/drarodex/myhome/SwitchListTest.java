/*
 * Robolectric tests of the switch lists against the HomeGateway that Host.prepare returns, with
 * MainScreen started with switches before each test. A test acts on rows, drawer entries and menu
 * items, then checks up to three places: the gateway's JSON, the app's database through
 * Host.stateInDb, and the rows, icons and toasts. App's static fields gatewayConnection,
 * gatewayIp, homeId and powerOn are shared with the app, and tests set them directly to steer a
 * switch. Tests that want HTTP first make the gateway drop the WebSocket, and tests that want live
 * updates wait for it to open.
 */
package com.drarodex.myhome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toolbar;

import com.koushikdutta.async.http.WebSocket;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import homegateway.HomeGateway;

/** The switch lists, switching, editing, refreshing, live updates, all on/off, download. */
@RunWith(RobolectricTestRunner.class)
public class SwitchListTest {

    /**
     * Tests lock on this object around every read or change of home(), the same monitor the
     * gateway holds while it handles requests and WebSocket messages.
     */
    HomeGateway gateway;
    MainScreen screen;

    @Before
    public void setUp() throws Exception {
        gateway = Host.prepare();
        screen = Host.startWithSwitches();
    }

    /**
     * Passes no view to reuse, so each call builds a new view from the adapter's current item
     * rather than returning a child already on screen.
     */
    private View row(int position) {
        ListView list = Host.list(screen);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Matches on the prefix because a row that is on carries a suffix, e.g. "Table Lamp / On since
     * (mm:ss): 00:03" matches "Table Lamp". The first match wins, and when nothing matches the
     * AssertionError lists every row.
     */
    private int rowOf(String description) {
        List<String> rows = Host.rows(Host.list(screen));
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(description)) {
                return i;
            }
        }
        throw new AssertionError(description + " not in " + rows);
    }

    /** Who made the gateway's latest switch change. */
    private static String lastEventBy() throws Exception {
        // Relies on the gateway appending each switch event to the end of events: HTTP switching
        // records the DEVICE_ID parameter, and WebSocket actions record "WEBSOCKET". An empty list
        // makes getJSONObject(-1) throw a JSONException.
        JSONArray events = Host.gatewayList("events");
        return events.getJSONObject(events.length() - 1).getString("DEVICE_ID");
    }

    private int stateIcon(int position) {
        // The Robolectric shadow reports the resource the drawable was created from, so the result
        // can be compared with ids such as R.drawable.green72.
        return shadowOf(((ImageView) row(position).findViewById(R.id.state)).getDrawable()).getCreatedFromResId();
    }

    /** Waits for the fragment's own WebSocket, which it opens once the gateway's address is known. */
    private void connectLiveUpdates() throws Exception {
        // Drawer entry 0 is the light list, with three rows, so both conditions must hold before
        // the test goes on.
        Host.pick(screen, 0);
        Host.idleUntil(() -> App.gatewayConnection != null && App.gatewayConnection.isOpen()
                && Host.list(screen).getAdapter().getCount() == 3);
    }

    @Test
    public void drawerListsOnlyThatTypeOfSwitch() throws Exception {
        Host.pick(screen, 0);
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 3);
        assertEquals("Light", ((Toolbar) screen.findViewById(R.id.tool_bar)).getTitle());
        List<String> lights = Host.rows(Host.list(screen));
        // Table Lamp is on, so only its prefix is fixed; the other two rows are off and carry no
        // suffix.
        assertTrue(lights.toString(), lights.get(0).startsWith("Table Lamp"));
        assertEquals("[Ceiling Light, Mirror Light]", lights.subList(1, 3).toString());

        Host.pick(screen, 1);
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 2);
        Host.pick(screen, 2);
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 1);
        assertEquals("[Water Heater]", Host.rows(Host.list(screen)).toString());
        Host.pick(screen, 3);
        // Waits on the title, because the previous entry already left a single row, so a count of
        // 1 would pass at once.
        Host.idleUntil(() -> "AirCons".equals(((Toolbar) screen.findViewById(R.id.tool_bar)).getTitle()));
        assertEquals("[Bedroom AC]", Host.rows(Host.list(screen)).toString());
    }

    @Test
    public void rowsShowStateTimerAndDimmer() throws Exception {
        int lamp = rowOf("Table Lamp");
        int light = rowOf("Ceiling Light");
        // Table Lamp starts on (green icon, dimmer shown) and Ceiling Light starts off (red icon,
        // dimmer gone, no timer text).
        assertEquals(R.drawable.green72, stateIcon(lamp));
        assertEquals(R.drawable.red72, stateIcon(light));
        assertEquals(View.VISIBLE, row(lamp).findViewById(R.id.dimmerBar).getVisibility());
        assertEquals(View.GONE, row(light).findViewById(R.id.dimmerBar).getVisibility());
        assertEquals(Host.rows(Host.list(screen)).get(light), "Ceiling Light");

        String since = Host.rows(Host.list(screen)).get(lamp);
        // Sleeps just over a second so that the mm:ss timer must tick. The later check expects
        // less than ten seconds since the lamp's last change.
        Thread.sleep(1100);
        Host.idleUntil(() -> !Host.rows(Host.list(screen)).get(lamp).equals(since));
        assertTrue(Host.rows(Host.list(screen)).get(lamp).startsWith("Table Lamp / On since (mm:ss): 00:0"));
    }

    @Test
    public void tappingRowOrIconSwitchesOverHttp() throws Exception {
        // The socket is dropped first, so both clicks must go over HTTP and be recorded under
        // Host.PHONE_ID.
        dropLiveUpdates();
        ListView list = Host.list(screen);
        int light = rowOf("Ceiling Light");
        list.performItemClick(row(light), light, light);
        assertEquals("ON", Host.gatewayState("S1"));
        assertEquals(Host.PHONE_ID, lastEventBy());
        assertEquals(R.drawable.green72, stateIcon(light));
        assertEquals("ON", Host.stateInDb("S1"));

        int lamp = rowOf("Table Lamp");
        // Clicking the state icon, not the row, must also switch S2, here from on to off.
        row(lamp).findViewById(R.id.state).performClick();
        assertEquals("OFF", Host.gatewayState("S2"));
        assertEquals("OFF", Host.stateInDb("S2"));
    }

    @Test
    public void withWebSocketConnectedSwitchingGoesAsActionAndUpdatesRow() throws Exception {
        // With the socket open, the click must reach the gateway as an action, logged as
        // "WEBSOCKET". The gateway's broadcast back then makes "Ceiling Light is ON" appear in the
        // window, so both are awaited.
        connectLiveUpdates();
        int light = rowOf("Ceiling Light");
        Host.list(screen).performItemClick(row(light), light, light);
        Host.idleUntil(() -> "ON".equals(Host.gatewayState("S1")));
        assertEquals("WEBSOCKET", lastEventBy());
        Host.idleUntil(() -> Host.texts(screen.getWindow().getDecorView()).contains("Ceiling Light is ON"));
    }

    /** The gateway closes the list's WebSocket, so everything goes over HTTP, in step. */
    private void dropLiveUpdates() throws Exception {
        // Waits for the socket to open before dropping clients; a connection that opened after
        // dropClients would stay open.
        Host.idleUntil(() -> App.gatewayConnection != null && App.gatewayConnection.isOpen());
        gateway.dropClients();
        // dropClients closes every client with GoingAway, and the app's connection only reports
        // closed once that close reaches it.
        Host.idleUntil(() -> !App.gatewayConnection.isOpen());
    }

    @Test
    public void gatewayDownRefusingOrHangingUpShowsToastAndKeepsTheState() throws Exception {
        dropLiveUpdates();
        App.gatewayIp = null;
        android.preference.PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("staticIP", "127.0.0.2").commit();
        int light = rowOf("Ceiling Light");
        Host.list(screen).performItemClick(row(light), light, light);
        assertEquals("Unable to reach gateway!!! Please try again ", ShadowToast.getTextOfLatestToast());
        assertEquals("OFF", Host.gatewayState("S1"));

        synchronized (gateway) {
            // Node 0 is Ceiling Light (S1). With it removed, the gateway answers a switch request
            // with HTTP 500 "8001:No switch S1".
            gateway.home().getJSONArray("nodes").remove(0);
        }
        App.gatewayIp = HomeGateway.HOST;
        // Each case raises the same toast text, so the toast record is cleared to make the
        // assertion see only the toast from this click.
        ShadowToast.reset();
        Host.list(screen).performItemClick(row(light), light, light);
        assertEquals("refused", "Unable to reach gateway!!! Please try again ", ShadowToast.getTextOfLatestToast());
        assertEquals("OFF", Host.stateInDb("S1"));

        try (ServerSocket hangUp = Host.hangingUpGateway("127.0.0.4")) {
            App.gatewayIp = "127.0.0.4";
            ShadowToast.reset();
            int lamp = rowOf("Table Lamp");
            Host.list(screen).performItemClick(row(lamp), lamp, lamp);
            assertEquals("no answer", "Unable to reach gateway!!! Please try again ", ShadowToast.getTextOfLatestToast());
            assertEquals("ON", Host.stateInDb("S2"));
        }
    }

    @Test
    public void aReplacedListStopsItsTimerAndWebSocketAndDropsLateMessages() throws Exception {
        connectLiveUpdates();
        LocationListFragment lights = (LocationListFragment) screen.getVisibleFragment();
        WebSocket socket = App.gatewayConnection;
        // Picking drawer entry 4 replaces the light list; the test then expects the old fragment's
        // socket to close.
        Host.pick(screen, 4);
        Host.idleUntil(() -> !socket.isOpen());
        try {
            ((Timer) Host.field(lights, "refreshTimer")).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the replaced list's timer still runs");
        } catch (IllegalStateException cancelled) {
            // as it should be
        }
        // Delivers a late gateway message to the replaced fragment directly; the test passes only
        // if this throws nothing.
        new LogCallback(new SocketConnectCallback(lights)).onStringAvailable("N1|S1|ON");
    }

    @Test
    public void offTheHomeNetworkSwitchingOnlyToasts() throws Exception {
        dropLiveUpdates();
        // Clears the static IP, reports a different Wi-Fi network, sets an unknown home id and
        // clears the known address, so no route to the gateway is left.
        android.preference.PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("staticIP", "").commit();
        Host.wifi(screen, "CoffeeShop", true);
        App.homeId = "HOME-404";
        App.gatewayIp = null;
        App.powerOn = false;
        int light = rowOf("Ceiling Light");
        Host.list(screen).performItemClick(row(light), light, light);
        // The two clicks expect different toasts, and the final checks confirm that neither click
        // reached the gateway.
        assertEquals("Device is not able connect to home network!", ShadowToast.getTextOfLatestToast());
        int lamp = rowOf("Table Lamp");
        Host.list(screen).performItemClick(row(lamp), lamp, lamp);
        assertEquals("Device is not connected to WiFi network!", ShadowToast.getTextOfLatestToast());
        assertEquals("OFF", Host.gatewayState("S1"));
        assertEquals("ON", Host.gatewayState("S2"));
    }

    @Test
    public void longPressChangesDescriptionAndDimmable() throws Exception {
        dropLiveUpdates();
        int light = rowOf("Ceiling Light");
        // Calls the long-click listener directly with a fresh row view, as a long press would.
        Host.list(screen).getOnItemLongClickListener().onItemLongClick(Host.list(screen), row(light), light, light);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Change Device Details", shadowOf(dialog).getTitle());
        ((EditText) dialog.findViewById(R.id.txtDeviceStatusDescription)).setText("Porch Light");
        ((CheckBox) dialog.findViewById(R.id.dimmable)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that the update request and the reload finish before the gateway and the rows
        // are checked.
        Host.idle();

        synchronized (gateway) {
            assertEquals("Porch Light", gateway.home().getJSONArray("nodes").getJSONObject(0).getString("SWITCHDESCRIPTION"));
            assertEquals("YES", gateway.home().getJSONArray("nodes").getJSONObject(0).getString("DIMMABLE"));
        }
        assertEquals("Device description is modified!", ShadowToast.getTextOfLatestToast());
        // Looked up again by the new name, because the reload rebuilds the rows.
        int porch = rowOf("Porch Light");
        assertEquals(View.VISIBLE, row(porch).findViewById(R.id.dimmerBar).getVisibility());
    }

    @Test
    public void pullMenuRefreshAndRefreshDevicesReload() throws Exception {
        dropLiveUpdates();
        synchronized (gateway) {
            // Changes only the gateway, so a green icon afterwards can only come from the
            // pull-to-refresh reload.
            gateway.home().getJSONArray("nodes").getJSONObject(0).put("STATUS", "ON");
        }
        Host.pull(screen.findViewById(R.id.swipe_refresh_layout));
        Host.idle();
        assertEquals(R.drawable.green72, stateIcon(rowOf("Ceiling Light")));

        synchronized (gateway) {
            gateway.home().getJSONArray("nodes").getJSONObject(0).put("STATUS", "OFF");
        }
        Host.menu(screen, R.id.menu_refresh);
        // Seven rows and a red Ceiling Light icon mean the menu refresh brought back the state set
        // in the gateway just before.
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 7 && stateIcon(rowOf("Ceiling Light")) == R.drawable.red72);

        synchronized (gateway) {
            gateway.home().getJSONArray("nodes").remove(5);
        }
        Host.menu(screen, R.id.menu_refresh);
        // Node 5 is gone from the gateway, yet the test expects a plain refresh to leave seven
        // rows; only Refresh devices must bring the count down to six without Bedroom AC.
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 7);
        Host.menu(screen, R.id.menu_refresh_devices);
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 6);
        assertFalse(Host.rows(Host.list(screen)).contains("Bedroom AC"));
    }

    @Test
    public void gatewayMessagesUpdateOneRowOrTheWholeList() throws Exception {
        connectLiveUpdates();
        // off since long ago, on a phone whose clock reads the afternoon, where 12- and 24-hour times differ
        LocationListAdapter adapter = (LocationListAdapter) Host.list(screen).getAdapter();
        ((LocationItem) adapter.getItem(rowOf("Mirror Light"))).setLastUpdated("2026-01-01 00:00:00");
        // The offset always puts the local clock at 15:00-something. For example, at UTC hour 10:
        // (51 - 10) % 24 = 17, minus 12 gives UTC+5, so 15:xx. At UTC hour 0: 51 % 24 = 3, minus
        // 12 gives UTC-9, again 15:xx. The offset always stays between -12 and +11 hours.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone afternoon = new SimpleTimeZone(((51 - utcHour) % 24 - 12) * 3600000, "afternoon");
        HomeNetwork.timestampFormat.setTimeZone(afternoon);
        adapter.dateFormat.setTimeZone(afternoon);
        try {
            // The message has the same node|switch|STATE form as the gateway's own broadcasts but
            // leaves its JSON untouched. The row must then show a timer that restarts near zero,
            // not one counted from the old timestamp.
            gateway.broadcast("N2|S5|ON");
            Host.idleUntil(() -> Host.texts(screen.getWindow().getDecorView()).contains("Mirror Light is ON"));
            assertTrue(Host.rows(Host.list(screen)).get(rowOf("Mirror Light")).startsWith("Mirror Light / On since (mm:ss): 00:0"));
        } finally {
            // Only HomeNetwork's formatter is restored here: it is reached through the class and
            // would carry the afternoon zone into later tests.
            HomeNetwork.timestampFormat.setTimeZone(TimeZone.getDefault());
        }
        assertEquals(R.drawable.green72, stateIcon(rowOf("Mirror Light")));
        assertEquals("ON", Host.stateInDb("S5"));

        String nodes;
        synchronized (gateway) {
            gateway.home().getJSONArray("nodes").getJSONObject(1).put("STATUS", "OFF");
            // Builds the same {"node": [...]} form the gateway sends for READ=ALL, under the lock,
            // then broadcasts it after the lock is released.
            nodes = new org.json.JSONObject().put("node", gateway.home().getJSONArray("nodes")).toString();
        }
        gateway.broadcast(nodes);
        // Node 1 is Table Lamp; the whole-list message must turn its icon red.
        Host.idleUntil(() -> stateIcon(rowOf("Table Lamp")) == R.drawable.red72);
    }

    @Test
    public void allOnAndAllOffSwitchEveryLightBehindProgress() throws Exception {
        // The progress dialog must already be the latest dialog right after the menu item is sent.
        Host.menu(screen, R.id.menu_turnon_all);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        Host.idleUntil(() -> !progress.isShowing());
        assertEquals("ON", Host.gatewayState("S1"));
        assertEquals("ON", Host.gatewayState("S5"));
        // The gateway switches only nodes of type Light, so S3 must keep its state through all-on,
        // as S7 does through all-off.
        assertEquals("OFF", Host.gatewayState("S3"));

        Host.menu(screen, R.id.menu_turnoff_all);
        // The dialog is looked up again on every check, since all-off may open a new one.
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("OFF", Host.gatewayState("S1"));
        assertEquals("OFF", Host.gatewayState("S2"));
        assertEquals("ON", Host.gatewayState("S7"));
    }

    @Test
    public void downloadCopiesTheDatabase() throws Exception {
        // the host's part: the device's data path holds the app's database, and Download exists
        File database = RuntimeEnvironment.getApplication().getDatabasePath("MyHome");
        File devicePath = new File(Environment.getDataDirectory(), "data/com.drarodex.myhome/databases/MyHome");
        devicePath.getParentFile().mkdirs();
        // Files.createSymbolicLink throws FileAlreadyExistsException when the path exists, so a
        // link left from an earlier run is removed first.
        Files.deleteIfExists(devicePath.toPath());
        // The link makes the fixed device data path resolve to the database Robolectric really
        // writes.
        Files.createSymbolicLink(devicePath.toPath(), database.toPath().toAbsolutePath());
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        File backup = new File(download, "MyHome");
        // Deleting an old backup ensures that the file compared afterwards was written by this
        // run.
        backup.delete();

        Host.menu(screen, R.id.menu_download);
        // Asserted without idling, so the copy must be complete when the menu call returns.
        assertArrayEquals(Files.readAllBytes(database.toPath()), Files.readAllBytes(backup.toPath()));

        // After the backup is deleted, the test expects all-off alone to write a non-empty backup
        // again.
        backup.delete();
        Host.menu(screen, R.id.menu_turnoff_all);
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backup.exists());
        assertNotEquals(0, backup.length());
    }
}
