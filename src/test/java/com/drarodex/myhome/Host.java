/*
 * Test support shared by the Robolectric tests. prepare launches one HomeGateway for the whole
 * run, resets it to its seed, clears the app's statics through resetProcess, and puts this phone's
 * Android id, gateway settings and home Wi-Fi in place. Tests then start MainScreen with start or
 * startWithSwitches, drive it through pick, menu and pull, and wait with idle or idleUntil, which
 * drain the main looper while network threads answer. rows, texts, gatewayState, gatewayList and
 * stateInDb read back the screen, the gateway and the database. prepare must run before start.
 */
package com.drarodex.myhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.drarodex.myhome.cache.ApplianceCounter;
import com.drarodex.myhome.discovery.GatewayDiscovery;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import homegateway.HomeGateway;

/**
 * The host's part under Robolectric: the gateway stand-in, this phone's Android id, Wi-Fi and
 * settings, and a fresh process state for each test (the app keeps its state in statics).
 */
public final class Host {

    /**
     * The Android id that prepare writes for this phone; tests compare device ids against it.
     */
    public static final String PHONE_ID = "a1b2c3d4e5f60001";
    /**
     * Kept for the whole test run and reset by every prepare call, rather than launched again for
     * each test.
     */
    static HomeGateway gateway;

    private Host() {
    }

    /** Starts the gateway once, reloads its seed, and sets up a fresh phone at home. */
    public static HomeGateway prepare() throws Exception {
        // Launched only on the first call; later calls reuse it, and reset() restores its seed
        // data.
        if (gateway == null) {
            gateway = HomeGateway.launch(HomeGateway.DEFAULT_SEED);
        }
        gateway.reset();
        resetProcess();
        Application app = RuntimeEnvironment.getApplication();
        // resetProcess has just cleared HomeNetwork.androidId, so the app reads this value afresh.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, PHONE_ID);
        // Both gateway address settings name the HomeGateway host, and ssid1 matches the SSID that
        // wifi() sets next; commit writes synchronously, so the app sees these values at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("staticIP", HomeGateway.HOST)
                .putString("dynIpServer", HomeGateway.HOST)
                .putString("ssid1", "HomeNet")
                .putString("RTSP_Cam2", "cam2:554/ch0_1.h264")
                .commit();
        wifi(app, "HomeNet", true);
        return gateway;
    }

    /** Wi-Fi connected (or not) to the network of that SSID. */
    static void wifi(Context context, String ssid, boolean connected) {
        // Sets both WifiManager's connection info and ConnectivityManager's Wi-Fi NetworkInfo, so
        // the SSID and the connected state agree whichever service is asked.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The connected flag selects both the detailed state and the state, CONNECTED or
        // DISCONNECTED, so the two never disagree.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true,
                        connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** A new process: the statics the app keeps, as they are at its start. */
    static void resetProcess() throws Exception {
        // Every static the app keeps is put back to its starting value, because statics outlive a
        // single test, and a gateway address, cached singleton or counter left behind would carry
        // into the next test.
        App.gatewayIp = null;
        App.gatewayMac = null;
        App.gatewayName = null;
        App.homeId = null;
        App.wifiSsid1 = null;
        App.wifiSsid2 = null;
        App.gatewayConnection = null;
        App.powerOn = false;
        App.connected = false;
        App.currentPage = 0;
        HomeNetwork.dbHelper = null;
        HomeNetwork.connectivityManager = null;
        HomeNetwork.networkInfo = null;
        HomeNetwork.androidId = null;
        // wifiManager is set by reflection rather than assigned directly, unlike the HomeNetwork
        // fields above it.
        setStatic(HomeNetwork.class, "wifiManager", null);
        GatewayApi.gatewayHost = null;
        GatewayApi.nodeDatabase = null;
        SafeMode.mode = null;
        ApplianceCounter.lightCount = 0;
        ApplianceCounter.fanCount = 0;
        ApplianceCounter.geyserCount = 0;
        ApplianceCounter.airConCount = 0;
        // Nulling the singletons makes the next getInstance build new ones for the current
        // application.
        setStatic(DatabaseHelper.class, "instance", null);
        setStatic(com.drarodex.myhome.cache.ValueCache.class, "instance", null);
        setStatic(MainScreen.class, "menuOption", 9);
        // discovery's broadcast goes to this machine, where the gateway stand-in answers
        setStatic(GatewayDiscovery.class, "broadcastAddress", InetAddress.getByName(HomeGateway.HOST));
    }

    /**
     * Writes a static field, private or not, by reflection; getDeclaredField finds only fields
     * declared in that class itself, not inherited ones.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Reads an instance field in the same way, looking only in the owner's runtime class, so a
     * field declared in a superclass throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A gateway at that address that takes each request and hangs up without answering. */
    static ServerSocket hangingUpGateway(String address) throws Exception {
        // Port 8080 with a backlog of 50, bound to the given address only.
        ServerSocket server = new ServerSocket(8080, 50, InetAddress.getByName(address));
        Thread hangUp = new Thread(() -> {
            // Each connection is accepted and closed at once, so the client gets a closed
            // connection and no reply; closing the server makes accept throw, and the loop ends.
            while (!server.isClosed()) {
                try {
                    server.accept().close();
                } catch (IOException closed) {
                    // the test is done with it
                }
            }
        });
        // A daemon thread, so a server left open does not keep the JVM running.
        hangUp.setDaemon(true);
        hangUp.start();
        return server;
    }

    /** Runs the main looper until the condition holds, while other threads (network) work. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Sets a deadline 10 s away; each pass drains the main looper, tests the condition and
        // sleeps 20 ms, which lets network threads finish and post their results to the looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The timeout is checked only after the condition, so a result that arrives late still
            // gets one last check.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every row of the list, each row's texts joined by " / ". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // No convertView is passed, so each row is a fresh view bound to its item.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(String.join(" / ", texts(row)));
        }
        return rows;
    }

    /** The visible texts under a view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A view that is not VISIBLE is skipped together with everything under it, so hidden
        // labels never appear in rows.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so a blank label adds no extra separator to a row.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited in order and depth first, which gives the texts in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** MainScreen started as the launcher starts it, its first screen shown. */
    static MainScreen start() throws Exception {
        // setup takes the activity through create, start and resume; the wait ends once the frame
        // container holds the list.
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        idleUntil(() -> list(screen) != null);
        return screen;
    }

    /** MainScreen after the first-run "Refresh devices", listing the seed's seven switches. */
    static MainScreen startWithSwitches() throws Exception {
        MainScreen screen = start();
        // Refresh devices fetches the nodes from the gateway, and the wait ends when the seed's
        // seven switches are listed.
        menu(screen, R.id.menu_refresh_devices);
        idleUntil(() -> list(screen).getAdapter().getCount() == 7);
        return screen;
    }

    /** Picks an item of the options menu, which the toolbar holds. */
    static void menu(MainScreen screen, int id) {
        // Calls onOptionsItemSelected directly with the toolbar's menu item, rather than clicking
        // the item.
        screen.onOptionsItemSelected(((Toolbar) screen.findViewById(R.id.tool_bar)).getMenu().findItem(id));
    }

    /** Opens the drawer with the toolbar's button and picks the entry. */
    static void pick(MainScreen screen, int position) throws Exception {
        ((Toolbar) screen.findViewById(R.id.tool_bar)).getNavigationView().performClick();
        ListView drawer = (ListView) screen.findViewById(R.id.list_slidermenu1);
        // The position also serves as the item id, and the drained looper then runs the work that
        // the pick posted.
        drawer.performItemClick(null, position, position);
        idle();
    }

    /** The gateway's state of a switch. */
    static String gatewayState(String switchId) throws Exception {
        // Reads under the gateway's monitor, the same lock tests take when they change its lists.
        synchronized (gateway) {
            JSONArray nodes = gateway.home().getJSONArray("nodes");
            for (int i = 0; i < nodes.length(); i++) {
                if (nodes.getJSONObject(i).getString("SWITCHID").equals(switchId)) {
                    return nodes.getJSONObject(i).getString("STATUS");
                }
            }
        }
        return null;
    }

    /** A copy of one of the gateway's lists. */
    static JSONArray gatewayList(String name) throws Exception {
        synchronized (gateway) {
            // The copy is made through the array's text, so the caller gets a snapshot that later
            // gateway changes cannot alter.
            return new JSONArray(gateway.home().getJSONArray(name).toString());
        }
    }

    /** The stored state of a switch. */
    static String stateInDb(String switchId) {
        // Scans every stored switch row, matching column 1 against the id and returning column 2;
        // gives null when no row has the id.
        Cursor cursor = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getSwitchStates();
        while (cursor.moveToNext()) {
            if (cursor.getString(1).equals(switchId)) {
                return cursor.getString(2);
            }
        }
        return null;
    }

    /** A finger pulls the view down from its top. */
    static void pull(View view) {
        // A down near the top at y 10, then moves to y 150 and y 300 and an up there, all at x 100
        // and 50 ms apart.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    static ListView list(Activity activity) {
        // The lookup starts from the frame container, so a listView2 elsewhere in the activity is
        // never returned.
        return (ListView) activity.findViewById(R.id.frame_container).findViewById(R.id.listView2);
    }
}
