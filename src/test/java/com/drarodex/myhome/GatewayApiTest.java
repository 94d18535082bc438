/*
 * Robolectric tests that call GatewayApi directly, either against the HomeGateway from
 * Host.prepare or against a NanoHTTPD server, started by cannedGateway, that sends one fixed
 * reply. Results are checked in the returned lists and counts, and, for parseNodes, in the switch
 * rows that switches reads back from DatabaseHelper. tearDown stops the canned server so its port
 * is free for the next test.
 */
package com.drarodex.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;

import com.drarodex.myhome.cache.Schedule;
import com.drarodex.myhome.device.Device;
import com.drarodex.myhome.members.Member;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fi.iki.elonen.NanoHTTPD;
import homegateway.HomeGateway;

/** The rules the jobs rest on in GatewayApi: its parsers and its answers to odd replies. */
@RunWith(RobolectricTestRunner.class)
public class GatewayApiTest {

    /**
     * One switch, S9 on node N9, with status ON; tests make variants with String.replace, such as
     * S9 to S8 or the quoted ON to OFF, which touches only STATUS.
     */
    static final String NODES = "[{\"NODEID\":\"N9\",\"DESCRIPTION\":\"Hall\",\"IP_ADDRESS\":\"x\",\"NODETYPE\":\"Light\","
            + "\"PORT\":\"80\",\"SSID\":\"HomeNet\",\"SWITCHID\":\"S9\",\"SWITCHDESCRIPTION\":\"Hall Light\",\"DIMMABLE\":\"NO\","
            + "\"STATUS\":\"ON\",\"LTIMESTAMP\":\"2026-01-02 03:04:05\"}]";

    HomeGateway gateway;
    Context context;
    NanoHTTPD canned;

    @Before
    public void setUp() throws Exception {
        gateway = Host.prepare();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Only tests that called cannedGateway have a server to stop.
        if (canned != null) {
            canned.stop();
        }
    }

    /** A gateway on 127.0.0.3 that gives every request the same reply. */
    private void cannedGateway(NanoHTTPD.Response.Status status, String body) throws Exception {
        canned = new NanoHTTPD("127.0.0.3", 8080) {
            @Override
            public Response serve(IHTTPSession session) {
                return newFixedLengthResponse(status, "application/json", body);
            }
        };
        // Sets a 5000 ms socket read timeout, and true runs NanoHTTPD's threads as daemons.
        canned.start(5000, true);
        App.gatewayIp = "127.0.0.3";
    }

    /**
     * Columns 1 and 2 of each stored switch row, written as id=state.
     */
    private List<String> switches() {
        List<String> rows = new ArrayList<String>();
        Cursor cursor = DatabaseHelper.getInstance(context).getSwitchStates();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(1) + "=" + cursor.getString(2));
        }
        return rows;
    }

    @Test
    public void parseNodesReadsObjectOrArrayAndRewritesMastersOnlyWhenAsked() throws Exception {
        // Nodes are read either wrapped in an object under node or as a bare array, and the return
        // value is the number of nodes.
        assertEquals(1, GatewayApi.parseNodes("{\"node\":" + NODES + "}", true, context));
        assertEquals("[S9=ON]", switches().toString());

        // With false, the state of an existing switch is updated in place.
        assertEquals(1, GatewayApi.parseNodes(NODES.replace("\"ON\"", "\"OFF\""), false, context));
        assertEquals("[S9=OFF]", switches().toString());

        // With false, an unknown switch adds no row; with true, the master rows are replaced, so
        // S8 takes the place of S9.
        GatewayApi.parseNodes(NODES.replace("S9", "S8"), false, context);
        assertEquals("a state alone adds no switch", "[S9=OFF]", switches().toString());
        GatewayApi.parseNodes(NODES.replace("S9", "S8"), true, context);
        assertEquals("[S8=ON]", switches().toString());
    }

    @Test
    public void parseNodesOfBadTextChangesNothing() throws Exception {
        GatewayApi.parseNodes(NODES, true, context);
        // Unparseable text and an empty list both return 0 and leave the stored switch untouched.
        assertEquals(0, GatewayApi.parseNodes("not json", true, context));
        assertEquals(0, GatewayApi.parseNodes("{\"node\":[]}", true, context));
        assertEquals("[S9=ON]", switches().toString());
    }

    @Test
    public void nodeListRefusalAbove9000IsReportedAndOthersAreNot() throws Exception {
        // The gateway refuses the node list to an Android id it does not know, and fetchNodeList
        // throws an exception whose message is the reply text.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "unknown-phone");
        try {
            GatewayApi.fetchNodeList(context, true);
            fail("an unregistered phone is refused");
        } catch (Exception refused) {
            assertEquals("9001:Device is not registered\n", refused.getMessage());
        }

        // An error status whose code is 8000 is not thrown; instead fetchNodeList returns 0.
        cannedGateway(NanoHTTPD.Response.Status.INTERNAL_ERROR, "8000:busy");
        assertEquals(0, GatewayApi.fetchNodeList(context, true));
    }

    @Test
    public void schedulesComeAsObjectOrBareArray() throws Exception {
        // The seeded gateway's reply gives two schedules.
        List<Schedule> fromGateway = GatewayApi.fetchSchedules(context, new ArrayList<Schedule>());
        assertEquals(2, fromGateway.size());
        assertEquals("MONDAY:FRIDAY", fromGateway.get(1).getDays());

        // A bare array is read too: time 21:07 gives hour 21 and minute text 07 with its leading
        // zero, and a list of all seven days reads as All Days.
        cannedGateway(NanoHTTPD.Response.Status.OK, "[{\"PERIODICITY\":\"Custom\",\"SCHEDULETIME\":\"21:07\",\"NODEID\":\"N1\","
                + "\"SWITCHID\":\"S1\",\"ACTIONTYPE\":\"OFF\",\"STATUS\":\"ON\",\"SCHEDULEDESCRIPTION\":\"d\",\"DAYOFWEEK\":"
                + "\"SUNDAY:MONDAY:TUESDAY:WEDNESDAY:THURSDAY:FRIDAY:SATURDAY\",\"SCHEDULEID\":\"7\"}]");
        List<Schedule> bare = GatewayApi.fetchSchedules(context, new ArrayList<Schedule>());
        assertEquals(1, bare.size());
        assertEquals(21, bare.get(0).getHour());
        assertEquals("07", bare.get(0).getMinuteText());
        assertEquals("All Days", bare.get(0).getDays());
    }

    @Test
    public void aScheduleCanBeAddedAsTheProcessFirstCall() throws Exception {
        // The first fetch stores the switch rows; resetProcess then clears the statics but leaves
        // the database file, so addSchedule runs as GatewayApi's first call in a fresh process.
        GatewayApi.fetchNodeList(context, true);
        Host.resetProcess();
        Schedule schedule = new Schedule();
        schedule.fromJson(new org.json.JSONObject("{\"PERIODICITY\":\"Daily\",\"SCHEDULETIME\":\"06:30\",\"NODEID\":\"\",\"SWITCHID\":\"S4\","
                + "\"ACTIONTYPE\":\"ON\",\"STATUS\":\"ON\",\"SCHEDULEDESCRIPTION\":\"d\",\"DAYOFWEEK\":\"\",\"SCHEDULEID\":\"\"}"));
        GatewayApi.addSchedule(context, schedule);
        // The schedule was sent with NODEID empty, but the gateway stored N2, so addSchedule
        // resolved the node from switch S4 before sending.
        assertEquals("N2", Host.gatewayList("schedules").getJSONObject(2).getString("NODEID"));
    }

    @Test
    public void badEventReplyGivesAnEmptyLog() throws Exception {
        // An HTML body sent with status OK still yields an empty list, and the one item placed in
        // the list passed in does not survive.
        cannedGateway(NanoHTTPD.Response.Status.OK, "<html>gateway error</html>");
        List<EventLogItem> log = new ArrayList<EventLogItem>();
        log.add(new EventLogItem());
        assertTrue(GatewayApi.fetchEventLogs(context, Calendar.getInstance(), log).isEmpty());
    }

    @Test
    public void oneMemberOrDeviceComesAsAnObject() throws Exception {
        // The edit holds the gateway's lock, the same one Host takes to read its lists; with one
        // member and one device left, both fetches still return a one-item list.
        synchronized (gateway) {
            gateway.home().getJSONArray("members").remove(1);
            gateway.home().getJSONArray("devices").remove(1);
        }
        List<Member> members = GatewayApi.fetchConnectedGroups(context, new ArrayList<Member>());
        assertEquals(1, members.size());
        assertEquals("Asha Rao", members.get(0).getName());
        List<Device> devices = GatewayApi.fetchDevices(context, new ArrayList<Device>());
        assertEquals(1, devices.size());
        assertEquals(Host.PHONE_ID, devices.get(0).getDeviceId());
    }
}
