/*
 * Robolectric tests of MainScreen's devices and connected-group screens, run against the
 * HomeGateway that Host.prepare resets before each test. open starts the screen, picks a drawer
 * entry and waits for the list to fill. toggle and button act on rows and dialogs. The results are
 * read back both from the list rows and from the gateway's own lists through Host.gatewayList.
 */
package com.drarodex.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import homegateway.HomeGateway;

/** The registered phones and the connected group. */
@RunWith(RobolectricTestRunner.class)
public class DevicesMembersTest {

    HomeGateway gateway;
    MainScreen screen;

    @Before
    public void setUp() throws Exception {
        // Host.prepare restores the gateway's seed and puts this phone on home Wi-Fi, so each test
        // starts from the same two devices and two members.
        gateway = Host.prepare();
    }

    /**
     * Starts MainScreen, picks the drawer entry at that position and waits until the list has the
     * given number of rows; the list fills only after the gateway answers, so the looper is spun
     * until it does.
     */
    private ListView open(int entry, int rows) throws Exception {
        screen = Host.start();
        Host.pick(screen, entry);
        // The null check covers the time before the screen has added its list.
        Host.idleUntil(() -> Host.list(screen) != null && Host.list(screen).getAdapter().getCount() == rows);
        return Host.list(screen);
    }

    /**
     * Builds a fresh row view for that position and returns its Switch; the view is not attached
     * to the list, so a click reaches only the listener the adapter set on it.
     */
    private static Switch toggle(ListView list, int position) {
        return (Switch) list.getAdapter().getView(position, null, list).findViewById(R.id.txtStatus);
    }

    /**
     * Clicks the dialog button, then drains the main looper so that work posted by the click has
     * run before the caller checks anything; it returns the same dialog.
     */
    private static AlertDialog button(int id, AlertDialog dialog) {
        dialog.getButton(id).performClick();
        Host.idle();
        return dialog;
    }

    @Test
    public void deviceListShowsPhonesAndSwitchesThemButNotTheLastActiveOff() throws Exception {
        // Drawer entry 7 is the devices list, with one active phone and one inactive tablet.
        ListView list = open(7, 2);
        assertEquals("[Asha's phone / This device is Active, Ravi's tablet / This device is inactive]", Host.rows(list).toString());

        Switch asha = toggle(list, 0);
        // Turning off the only active phone is refused: the switch is set back on, a toast
        // explains why, and the gateway still has ON.
        asha.performClick();
        assertTrue("refused: switched back on", asha.isChecked());
        assertEquals("This is the last device active, can't deactivate this!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("ON", Host.gatewayList("devices").getJSONObject(0).getString("STATUS"));

        // Turning the tablet on first makes two devices active, so turning the phone off is then
        // allowed.
        toggle(list, 1).performClick();
        assertEquals("ON", Host.gatewayList("devices").getJSONObject(1).getString("STATUS"));
        toggle(list, 0).performClick();
        assertEquals("OFF", Host.gatewayList("devices").getJSONObject(0).getString("STATUS"));
    }

    @Test
    public void longPressDeletesAPhone() throws Exception {
        ListView list = open(7, 2);
        // A long press on position 1 asks, by name, whether to delete the tablet.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Delete Ravi's tablet?", shadowOf(dialog).getTitle());
        // Confirming deletes the device on the gateway and updates the shown list without
        // reopening it, then shows a toast.
        button(DialogInterface.BUTTON_POSITIVE, dialog);
        assertEquals(1, Host.gatewayList("devices").length());
        assertEquals("[Asha's phone / This device is Active]", Host.rows(list).toString());
        assertEquals("Device Deleted!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingAPhoneHappensOnlyOnHomeWifi() throws Exception {
        // A fixed Android id lets the test compare both the id the dialog shows and the DEVICEID
        // that is stored against it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "c3d4e5f6a7b80003");
        open(7, 2);
        // On another SSID the add button only shows a toast and opens no dialog.
        Host.wifi(screen, "CoffeeShop", true);
        screen.findViewById(R.id.add_device).performClick();
        assertEquals("Device registration can happen only in home wifi network!!!", ShadowToast.getTextOfLatestToast());

        // On the home SSID the button opens the registration dialog, which shows this phone's
        // Android id in a TextView.
        Host.wifi(screen, "HomeNet", true);
        screen.findViewById(R.id.add_device).performClick();
        Host.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add New Mobile Device", shadowOf(dialog).getMessage());
        assertEquals("c3d4e5f6a7b80003", ((TextView) dialog.findViewById(R.id.txtDeviceID)).getText().toString());
        ((EditText) dialog.findViewById(R.id.txtDeviceName)).setText("Renée's tablet");
        button(DialogInterface.BUTTON_POSITIVE, dialog);
        // The new device is stored third, with type MOBILE and status ON, and the typed name with
        // its accented letter kept as it was.
        assertEquals("{\"DEVICEID\":\"c3d4e5f6a7b80003\",\"DEVICENAME\":\"Renée's tablet\",\"DEVICETYPE\":\"MOBILE\",\"STATUS\":\"ON\"}",
                Host.gatewayList("devices").getJSONObject(2).toString());

        // The list is reopened so that the new row is read from the gateway.
        Host.pick(screen, 7);
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 3);
        assertEquals("Renée's tablet / This device is Active", Host.rows(Host.list(screen)).get(2));
    }

    @Test
    public void connectedGroupAddsChangesAndDeletesMembers() throws Exception {
        // Drawer entry 9 is the connected group, with each member shown as name / email / phone.
        ListView list = open(9, 2);
        assertEquals("[Asha Rao / asha@example.com / +91 98450 00001, Ravi Kumar / ravi@example.com / +91 98450 00002]",
                Host.rows(list).toString());

        screen.findViewById(R.id.add_member).performClick();
        Host.idle();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add New Member", shadowOf(add).getMessage());
        // The add dialog hides its neutral button; in the change dialog below, that button
        // deletes.
        assertFalse(add.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        ((EditText) add.findViewById(R.id.txtPersonName)).setText("Tomás Ortega");
        ((EditText) add.findViewById(R.id.txtEmailID)).setText("tomas@example.com");
        ((EditText) add.findViewById(R.id.txtPhoneNumber)).setText("+91 98450 00003");
        assertEquals("Add", add.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        button(DialogInterface.BUTTON_POSITIVE, add);
        assertEquals("Tomás Ortega", Host.gatewayList("members").getJSONObject(2).getString("PERSON_NAME"));

        // Reopened, the list has three members, and a long press on position 1 opens the change
        // dialog with that member's fields filled in.
        list = open(9, 3);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Host.idle();
        AlertDialog change = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Change Member", shadowOf(change).getMessage());
        EditText email = (EditText) change.findViewById(R.id.txtEmailID);
        assertEquals("ravi@example.com", email.getText().toString());
        email.setText("ravi.kumar@example.com");
        assertEquals("Change", change.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        button(DialogInterface.BUTTON_POSITIVE, change);
        // Only the email changed; MEMBERID 2 and the other fields are kept as they were.
        assertEquals("{\"MEMBERID\":\"2\",\"PERSON_NAME\":\"Ravi Kumar\",\"EMAIL_ID\":\"ravi.kumar@example.com\","
                + "\"PHONE_NUMBER\":\"+91 98450 00002\"}", Host.gatewayList("members").getJSONObject(1).toString());

        list = open(9, 3);
        assertEquals("Ravi Kumar / ravi.kumar@example.com / +91 98450 00002", Host.rows(list).get(1));
        // A long press on position 0 followed by the neutral button deletes the first member,
        // which leaves two.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Host.idle();
        button(DialogInterface.BUTTON_NEUTRAL, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, Host.gatewayList("members").length());
        assertEquals("[Ravi Kumar / ravi.kumar@example.com / +91 98450 00002, Tomás Ortega / tomas@example.com / +91 98450 00003]",
                Host.rows(open(9, 2)).toString());
    }
}
