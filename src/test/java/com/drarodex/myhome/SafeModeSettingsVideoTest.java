/*
 * Exercises the Safe Mode dialog, the settings headers and the camera video launch, each against
 * the gateway from Host.prepare and a freshly started MainScreen. Safe mode is opened through
 * drawer row 6. Its result is read from the gateway's home JSON and also from the drawer, the
 * toasts and the error dialogs. Settings and video are reached through drawer rows 8 and 10, and
 * the intents those rows start are captured. Each settings screen is then built as its own
 * Robolectric activity from the captured intent.
 */
package com.drarodex.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.drarodex.myhome.rtsp_player.RTSPActivity;
import com.drarodex.myhome.settings.SettingsActivity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import homegateway.HomeGateway;

/** Safe mode, the settings and the video. */
@RunWith(RobolectricTestRunner.class)
public class SafeModeSettingsVideoTest {

    /**
     * The in-process gateway whose home document the tests read, always while holding its lock.
     */
    HomeGateway gateway;
    MainScreen screen;

    @Before
    public void setUp() throws Exception {
        gateway = Host.prepare();
        screen = Host.start();
    }

    /**
     * ShadowAlertDialog.getLatestDialog returns the most recently shown dialog. Callers must
     * therefore use the result before any other dialog appears.
     */
    private AlertDialog openSafeMode() throws Exception {
        Host.pick(screen, 6);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private String gatewaySafeMode() throws Exception {
        // Locks the gateway object while reading home(), the same lock the other tests take when
        // they change it.
        synchronized (gateway) {
            return gateway.home().getString("safeMode");
        }
    }

    @Test
    public void safeModeTurnsOnThenOffAndCancelKeepsIt() throws Exception {
        AlertDialog dialog = openSafeMode();
        assertEquals("Safe mode is OFF", shadowOf(dialog).getTitle());
        assertEquals("Do you want to turn on Safe mode?", shadowOf(dialog).getMessage());
        // The positive button sends the new state. Host.idle runs the pending work, so the request
        // reaches the gateway before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("ON", gatewaySafeMode());
        ((android.widget.Toolbar) screen.findViewById(R.id.tool_bar)).getNavigationView().performClick();
        assertTrue(Host.rows((ListView) screen.findViewById(R.id.list_slidermenu1)).contains("Safe Mode / ON"));

        dialog = openSafeMode();
        assertEquals("Safe mode is ON", shadowOf(dialog).getTitle());
        // With safe mode ON, the neutral button changes nothing at the gateway and only shows a
        // toast.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        assertEquals("Safe State is unchanged!", ShadowToast.getTextOfLatestToast());
        assertEquals("ON", gatewaySafeMode());

        dialog = openSafeMode();
        assertEquals("Do you want to turn off Safe mode?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("OFF", gatewaySafeMode());
    }

    @Test
    public void safeModeFailureShowsErrorAndKeepsState() throws Exception {
        // a gateway that is down, then one that takes the request and gives no answer
        try (ServerSocket hangUp = Host.hangingUpGateway("127.0.0.4")) {
            // For each failing address, the dialog is opened while the normal address is still in
            // use.
            for (String failing : new String[] {"127.0.0.2", "127.0.0.4"}) {
                AlertDialog dialog = openSafeMode();
                // The address is switched after the dialog is shown and before the click, so only
                // the toggle request goes to the failing gateway.
                App.gatewayIp = failing;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                Host.idle();
                AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                assertEquals("Error!", shadowOf(error).getTitle());
                assertEquals("Error occured!! Safe State is unchanged!", shadowOf(error).getMessage());
                assertEquals("OFF", gatewaySafeMode());
                // The value in ValueCache also stays OFF, so a failure leaves both the gateway and
                // the cached value unchanged.
                assertEquals(failing, "OFF", com.drarodex.myhome.cache.ValueCache.getInstance(screen).getValue());
            }
        }
    }

    @Test
    public void anythingButExactOnOffersToTurnItOn() throws Exception {
        // Lowercase "on" is not taken as on, so the dialog still offers to turn safe mode on. A
        // direct toggle from there then sets the gateway to ON.
        SafeMode.setSafeMode(screen, "on");
        assertEquals("Do you want to turn on Safe mode?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        SafeMode.toggleSafeMode(screen);
        assertEquals("ON", gatewaySafeMode());
    }

    /**
     * Returns the first PreferenceFragment the activity's fragment manager holds. If there is
     * none, the test fails with an AssertionError.
     */
    private static PreferenceFragment shownFragment(SettingsActivity settings) {
        for (Fragment fragment : settings.getFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragment) {
                return (PreferenceFragment) fragment;
            }
        }
        throw new AssertionError("no preference screen shown");
    }

    /** Settings opened from MainScreen, then a tap on one of its headers. */
    private static PreferenceFragment openHeader(Intent settings, int position) {
        // Builds a new SettingsActivity from the same intent each time, so every header is tapped
        // from a fresh header list.
        SettingsActivity headers = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        // The header position is passed as both the position and the id.
        headers.getListView().performItemClick(null, position, position);
        Host.idle();
        return shownFragment(headers);
    }

    @Test
    public void settingsHeadersOpenScreensThatShowTheirValues() throws Exception {
        Host.pick(screen, 8);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity headers = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < headers.getListView().getAdapter().getCount(); i++) {
            titles.add(((android.preference.PreferenceActivity.Header) headers.getListView().getAdapter().getItem(i)).title.toString());
        }
        assertEquals("[General, Data sync, Notifications]", titles.toString());

        PreferenceFragment general = openHeader(intent, 0);
        EditTextPreference staticIp = (EditTextPreference) general.findPreference("staticIP");
        assertEquals(HomeGateway.HOST, staticIp.getSummary());
        assertEquals("HomeNet", general.findPreference("ssid1").getSummary());
        assertEquals("", general.findPreference("home_name").getSummary());
        // The change listener is called first, and the value is stored only if the listener
        // returns true. A true result is also what makes the summary show 127.0.0.2.
        if (staticIp.getOnPreferenceChangeListener().onPreferenceChange(staticIp, "127.0.0.2")) {
            staticIp.setText("127.0.0.2");
        }
        assertEquals("127.0.0.2", staticIp.getSummary());
        // Clears the cached address so that resolveHomeAddress must work it out again. With the
        // static IP set, it returns that IP.
        App.gatewayIp = null;
        assertEquals("127.0.0.2", HomeNetwork.resolveHomeAddress(screen));
        String emptied = new EditText(screen).getText().toString();
        if (staticIp.getOnPreferenceChangeListener().onPreferenceChange(staticIp, emptied)) {
            staticIp.setText(emptied);
        }
        App.gatewayIp = null;
        assertEquals("emptied, it counts as none: discovery answers", "127.0.0.1", HomeNetwork.resolveHomeAddress(screen));

        Preference frequency = openHeader(intent, 1).findPreference("sync_frequency");
        // The listener turns the stored minutes into a label: "60" becomes "1 hour".
        frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, "60");
        assertEquals("1 hour", frequency.getSummary());

        PreferenceFragment notifications = openHeader(intent, 2);
        // RTSP_Cam2 shows its stored address, while RTSP_Cam1 has nothing stored and shows an
        // empty summary.
        assertEquals("cam2:554/ch0_1.h264", notifications.findPreference("RTSP_Cam2").getSummary());
        assertEquals("", notifications.findPreference("RTSP_Cam1").getSummary());
    }

    @Test
    public void videoPlaysTheCameraStreamAtTheGateway() throws Exception {
        Host.pick(screen, 10);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("rtsp://127.0.0.1:554/ch0_1.h264", intent.getDataString());
        // The intent is resolved through the package manager and matches RTSPActivity.
        assertEquals(RTSPActivity.class.getName(),
                screen.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        RTSPActivity player = Robolectric.buildActivity(RTSPActivity.class, intent).setup().get();
        assertEquals("rtsp://127.0.0.1:554/ch0_1.h264",
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

        // Once RTSP_Cam2 is removed, Video starts no activity and shows a toast instead.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().remove("RTSP_Cam2").commit();
        Host.pick(screen, 10);
        assertNull("no camera set, nothing to play", shadowOf(screen).getNextStartedActivity());
        assertEquals("Set RTSP camera 2 in Settings first", ShadowToast.getTextOfLatestToast());
    }
}
