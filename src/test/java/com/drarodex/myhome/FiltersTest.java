/*
 * Robolectric tests that build each list adapter over one or two items and run its filter through
 * expect. expect waits for the filtered count, then draws every remaining row and checks that the
 * count still holds.
 */
package com.drarodex.myhome;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.FrameLayout;

import com.drarodex.myhome.cache.Schedule;
import com.drarodex.myhome.device.Device;
import com.drarodex.myhome.device.DeviceAdapter;
import com.drarodex.myhome.members.Member;
import com.drarodex.myhome.members.MemberAdapter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list adapters' filters: a text keeps the matching rows, ignoring case; no text keeps all. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    Context context;

    @Before
    public void setUp() throws Exception {
        // Clears the app's statics so that no adapter or cache state is left over from another
        // test.
        Host.resetProcess();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The filter works off the main thread and publishes its result through the main looper, so
     * the count is awaited; each row is then drawn and the count checked again, which catches a
     * getView that undoes the filter.
     */
    private static void expect(ArrayAdapter<?> adapter, String text, int count) throws Exception {
        ((Filterable) adapter).getFilter().filter(text);
        Host.idleUntil(() -> adapter.getCount() == count);
        for (int i = 0; i < count; i++) {
            // Each row gets a new, detached FrameLayout as its parent and no convertView.
            adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        }
        assertEquals("drawing the rows keeps the filter", count, adapter.getCount());
    }

    @Test
    public void locationsByDescription() throws Exception {
        LocationItem kitchen = new LocationItem();
        kitchen.setDescription("Kitchen Light");
        LocationItem hall = new LocationItem();
        hall.setDescription("Hall Fan");
        LocationListAdapter adapter = new LocationListAdapter(context, Arrays.asList(kitchen, hall));
        // The match is a substring of the description with case ignored: KIT keeps only the
        // kitchen item, garage keeps none, and an empty text keeps both.
        expect(adapter, "KIT", 1);
        assertEquals(kitchen, adapter.getItem(0));
        expect(adapter, "garage", 0);
        expect(adapter, "", 2);
    }

    @Test
    public void schedulesByActionDetail() throws Exception {
        Schedule schedule = new Schedule();
        schedule.fromJson(new org.json.JSONObject("{\"PERIODICITY\":\"Daily\",\"SCHEDULETIME\":\"06:30\",\"NODEID\":\"N1\","
                + "\"SWITCHID\":\"S1\",\"ACTIONTYPE\":\"ON\",\"STATUS\":\"ON\",\"SCHEDULEDESCRIPTION\":\"d\",\"DAYOFWEEK\":\"\","
                + "\"SCHEDULEID\":\"1\"}"));
        ScheduleListAdapter adapter = new ScheduleListAdapter(context, Arrays.asList(schedule));
        // The filter matches neither ACTIONTYPE nor STATUS: on keeps nothing, though both are ON,
        // while a null text keeps the row.
        expect(adapter, "on", 0);
        expect(adapter, null, 1);
    }

    @Test
    public void eventsByDeviceType() throws Exception {
        EventLogItem door = new EventLogItem();
        door.setDeviceType("DOOR SENSOR");
        door.setType("SENSOR");
        EventLogItem smoke = new EventLogItem();
        smoke.setDeviceType("SMOKE");
        smoke.setType("SENSOR");
        EventLogAdapter adapter = new EventLogAdapter(context, Arrays.asList(door, smoke));
        // The filter matches on device type; both items share the type SENSOR, so door keeps only
        // the door sensor.
        expect(adapter, "door", 1);
        assertEquals(door, adapter.getItem(0));
        expect(adapter, "", 2);
    }

    @Test
    public void devicesAndMembersByName() throws Exception {
        Device phone = new Device();
        phone.setName("Asha's phone");
        phone.setStatus("ON");
        Device tablet = new Device();
        tablet.setName("Ravi's tablet");
        tablet.setStatus("OFF");
        DeviceAdapter devices = new DeviceAdapter(context, Arrays.asList(phone, tablet));
        // Device names are matched with case ignored, so TABLET keeps only the second device.
        expect(devices, "TABLET", 1);
        assertEquals(tablet, devices.getItem(0));
        expect(devices, "", 2);

        Member asha = new Member();
        asha.setName("Asha Rao");
        Member ravi = new Member();
        ravi.setName("Ravi Kumar");
        MemberAdapter members = new MemberAdapter(context, Arrays.asList(asha, ravi));
        // Member names are matched the same way, and rao keeps only the first member.
        expect(members, "rao", 1);
        assertEquals(asha, members.getItem(0));
        expect(members, "", 2);
    }
}
