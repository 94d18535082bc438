/*
 * Exercises the scheduler list, the create dialog, the per-row switches and deletes, the event log
 * by day, and Schedule's JSON parsing. Every test runs against the gateway from Host.prepare and a
 * MainScreen started with switches. Schedules live in the gateway's "schedules" array. Tests
 * change that array under the gateway's lock, drive the UI, run pending work with Host.idle, and
 * then read the array back through Host.gatewayList. Events are reached through drawer row 5 and
 * reloaded through its date picker and swipe-to-refresh.
 */
package com.drarodex.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TimePicker;

import com.drarodex.myhome.cache.Schedule;

import java.net.ServerSocket;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import homegateway.HomeGateway;

/** The scheduler and the event log. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerEventsTest {

    HomeGateway gateway;
    MainScreen screen;

    @Before
    public void setUp() throws Exception {
        gateway = Host.prepare();
        screen = Host.startWithSwitches();
    }

    /**
     * Opens drawer row 4 and waits until the list exists and holds a row, because the schedules
     * load after the pick. Calling this again reloads them from the gateway.
     */
    private ListView scheduler() throws Exception {
        Host.pick(screen, 4);
        Host.idleUntil(() -> Host.list(screen) != null && Host.list(screen).getAdapter().getCount() > 0);
        return Host.list(screen);
    }

    @Test
    public void schedulerListsTheGatewaysSchedules() throws Exception {
        synchronized (gateway) {
            // The 24-hour time "00:40" is listed as "12:40 AM", which shows that hour 0 is
            // displayed as 12.
            gateway.home().getJSONArray("schedules").getJSONObject(1).put("SCHEDULETIME", "00:40");
        }
        ListView list = scheduler();
        // Each row reads action and switch name, then time, then periodicity and days. A Daily
        // schedule ends with "Daily : " followed by empty days.
        assertEquals("[Switch ON Ceiling Light / 6:30 PM / Daily : , Switch ON Water Heater / 12:40 AM / Custom : MONDAY:FRIDAY]",
                Host.rows(list).toString());
        assertTrue(((Switch) list.getAdapter().getView(0, null, list).findViewById(R.id.scheduleSwitch)).isChecked());
        assertFalse(((Switch) list.getAdapter().getView(1, null, list).findViewById(R.id.scheduleSwitch)).isChecked());
    }

    /**
     * Loads the scheduler and then taps its add image. The create dialog's heading is set as the
     * message, not the title.
     */
    private AlertDialog openCreateDialog() throws Exception {
        scheduler();
        screen.findViewById(R.id.imageView).performClick();
        Host.idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void createSendsTheScheduleAndItIsListedNextTime() throws Exception {
        AlertDialog dialog = openCreateDialog();
        assertEquals("Create New Schedule", shadowOf(dialog).getMessage());
        Spinner type = (Spinner) dialog.findViewById(R.id.schedule_type);
        // The day checkboxes stay hidden until the type spinner moves to position 1, which the
        // saved schedule reports as "Custom".
        assertEquals(View.GONE, dialog.findViewById(R.id.mon).getVisibility());
        type.setSelection(1);
        Host.idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mon).getVisibility());
        ((CheckBox) dialog.findViewById(R.id.mon)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.sat)).setChecked(true);
        ((Spinner) dialog.findViewById(R.id.onoff)).setSelection(1);
        Spinner switches = (Spinner) dialog.findViewById(R.id.switches);
        // The switch spinner lists the same seven switches that the main list shows.
        assertEquals(7, switches.getCount());
        // Picks the switch by its shown name, so the spinner's order does not matter. If two
        // entries matched, the later one would win.
        for (int i = 0; i < switches.getCount(); i++) {
            if (switches.getItemAtPosition(i).equals("Water Heater")) {
                switches.setSelection(i);
            }
        }
        TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker);
        // Noon plus five minutes is sent as "12:05" and listed as "12:05 PM".
        time.setCurrentHour(12);
        time.setCurrentMinute(5);
        ((EditText) dialog.findViewById(R.id.ScheduleDescription)).setText("Weekend heater");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();

        // The new schedule is appended after the two existing ones, at index 2. Water Heater maps
        // to S4 on N2, and onoff position 1 gives ACTIONTYPE OFF. Monday and Saturday are joined
        // with ':' in week order, and a new schedule starts with STATUS ON.
        JSONObject sent = Host.gatewayList("schedules").getJSONObject(2);
        assertEquals("Weekend heater", sent.getString("SCHEDULEDESCRIPTION"));
        assertEquals("OFF", sent.getString("ACTIONTYPE"));
        assertEquals("S4", sent.getString("SWITCHID"));
        assertEquals("N2", sent.getString("NODEID"));
        assertEquals("Custom", sent.getString("PERIODICITY"));
        assertEquals("12:05", sent.getString("SCHEDULETIME"));
        assertEquals("MONDAY:SATURDAY", sent.getString("DAYOFWEEK"));
        assertEquals("ON", sent.getString("STATUS"));

        scheduler();
        // The reopened list loads again, so the test waits for the third row.
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 3);
        assertEquals("Switch OFF Water Heater / 12:05 PM / Custom : MONDAY:SATURDAY", Host.rows(Host.list(screen)).get(2));
    }

    @Test
    public void cancelCreatesNothing() throws Exception {
        AlertDialog dialog = openCreateDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, Host.gatewayList("schedules").length());
    }

    @Test
    public void rowSwitchTurnsScheduleOnOrOffAndFlipsBackOnFailure() throws Exception {
        ListView list = scheduler();
        Switch first = (Switch) list.getAdapter().getView(0, null, list).findViewById(R.id.scheduleSwitch);
        // Clicking row 0's switch writes STATUS OFF to the gateway.
        first.performClick();
        assertEquals("OFF", Host.gatewayList("schedules").getJSONObject(0).getString("STATUS"));

        // Removes schedule 1 after the list has loaded, so row 1 still shows a schedule the
        // gateway no longer has. Toggling that row fails, the switch flips back to unchecked, and
        // a toast is shown.
        synchronized (gateway) {
            gateway.home().getJSONArray("schedules").remove(1);
        }
        Switch gone = (Switch) list.getAdapter().getView(1, null, list).findViewById(R.id.scheduleSwitch);
        gone.performClick();
        assertFalse(gone.isChecked());
        assertEquals("Unable to update schedule status!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressDeletesTheSchedule() throws Exception {
        ListView list = scheduler();
        try (ServerSocket hangUp = Host.hangingUpGateway("127.0.0.4")) {
            App.gatewayIp = "127.0.0.4";
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle();
        }
        assertFalse("no answer, nothing deleted", "Schedule Deleted!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());

        App.gatewayIp = HomeGateway.HOST;
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to Delete?", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(1, Host.gatewayList("schedules").length());
        // Deleting row 0 leaves only SCHEDULEID "2" at the gateway, and the adapter drops the row
        // as well.
        assertEquals("2", Host.gatewayList("schedules").getJSONObject(0).getString("SCHEDULEID"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Schedule Deleted!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the resource id the row's device-type image was made from, so icons are compared by
     * resource rather than by drawable object.
     */
    private int icon(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return shadowOf(((ImageView) row.findViewById(R.id.devicetype)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eventsOfTodayThenOfThePickedDayThenRefreshed() throws Exception {
        // Drawer row 5 first shows today's events, and there are three of them.
        Host.pick(screen, 5);
        Host.idleUntil(() -> Host.list(screen) != null && Host.list(screen).getAdapter().getCount() == 3);
        ListView list = Host.list(screen);
        assertTrue(Host.rows(list).get(0).startsWith("Water Heater is turned ON / "));
        assertEquals(R.drawable.scheduler128, icon(list, 0));
        assertTrue(Host.rows(list).get(1).startsWith("Front door opened / "));
        assertEquals(R.drawable.door, icon(list, 1));
        assertEquals(R.drawable.run128, icon(list, 2));

        // Picking yesterday reloads the list for that day, and the wait ends once it shows two
        // events.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ((DatePicker) screen.findViewById(R.id.datePicker)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 2);
        assertEquals(R.drawable.door_bell, icon(list, 0));
        assertEquals(R.drawable.fire128, icon(list, 1));

        synchronized (gateway) {
            // Copies event 4 through its JSON text, so the original is left unchanged. The copy
            // gets a new LOG_ID and the REMOTE KEY type. It keeps event 4's day, which is the day
            // on screen, so the refresh adds a third row with the remote_key icon.
            JSONObject event = new JSONObject(gateway.home().getJSONArray("events").getJSONObject(4).toString());
            gateway.home().getJSONArray("events").put(event.put("DEVICE_TYPE", "REMOTE KEY").put("LOG_ID", "900"));
        }
        Host.pull(screen.findViewById(R.id.swipe_refresh_layout));
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 3);
        assertEquals(R.drawable.remote_key, icon(list, 2));

        // A refresh against the gateway that never answers leaves the three rows in place.
        try (ServerSocket hangUp = Host.hangingUpGateway("127.0.0.4")) {
            App.gatewayIp = "127.0.0.4";
            Host.pull(screen.findViewById(R.id.swipe_refresh_layout));
        }
        assertEquals("no answer keeps the day shown", 3, list.getAdapter().getCount());
        App.gatewayIp = HomeGateway.HOST;
        // Picking today again reloads the list, and the wait ends when Water Heater is back in row
        // 0.
        Calendar today = Calendar.getInstance();
        ((DatePicker) screen.findViewById(R.id.datePicker)).updateDate(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Host.idleUntil(() -> Host.rows(list).get(0).startsWith("Water Heater is turned ON / "));
    }

    @Test
    public void scheduleReadsItsJsonAndDays() throws Exception {
        // Parsing "09:08" gives hour 9 and the zero-padded minute text "08". The days string is
        // kept as sent, empty part included, and the action detail comes out empty.
        Schedule schedule = new Schedule();
        schedule.fromJson(new JSONObject("{\"PERIODICITY\":\"Daily\",\"SCHEDULETIME\":\"09:08\",\"NODEID\":\"N1\","
                + "\"SWITCHID\":\"S1\",\"ACTIONTYPE\":\"ON\",\"STATUS\":\"OFF\",\"SCHEDULEDESCRIPTION\":\"d\","
                + "\"DAYOFWEEK\":\"MONDAY::TUESDAY\",\"SCHEDULEID\":\"5\"}"));
        assertEquals(9, schedule.getHour());
        assertEquals("08", schedule.getMinuteText());
        assertEquals("MONDAY::TUESDAY", schedule.getDays());
        assertEquals("", schedule.getActionDetail());
        // A string naming all seven days is reported as "All Days".
        schedule.setDays("SUNDAY:MONDAY:TUESDAY:WEDNESDAY:THURSDAY:FRIDAY:SATURDAY");
        assertEquals("All Days", schedule.getDays());

        try {
            // fromJson throws a JSONException when a required key is absent.
            new Schedule().fromJson(new JSONObject("{\"PERIODICITY\":\"Daily\",\"SCHEDULETIME\":\"09:08\"}"));
            fail("every key is required");
        } catch (JSONException expected) {
            // NODEID is missing
        }
    }
}
