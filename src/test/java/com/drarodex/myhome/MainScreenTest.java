/*
 * Starts MainScreen against the local gateway that Host.prepare sets up, then checks the drawer
 * rows, the toolbar title, the switch list and the start of the notification service. The first
 * start only checks that a fresh install shows Safe Mode as OFF in drawer row 6. The second start
 * waits until the switch list holds seven rows, and only then reads anything from the screen.
 */
package com.drarodex.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Toolbar;

import com.drarodex.myhome.services.EventNotificationService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @Test
    public void startShowsDrawerAndConnectedSwitches() throws Exception {
        MainScreen first = Host.startWithSwitches();
        assertEquals("a fresh install's Safe Mode", "Safe Mode / OFF", Host.rows((ListView) first.findViewById(R.id.list_slidermenu1)).get(6));

        MainScreen screen = Host.start();
        // The switch list fills after the screen starts, so reading it any earlier could see fewer
        // than seven rows.
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 7);
        List<String> entries = Host.rows((ListView) screen.findViewById(R.id.list_slidermenu1));
        assertEquals(12, entries.size());
        // Row labels carry a count or a state after " / ", for example "Light / 3" or "Safe Mode /
        // OFF". Index 6 here is the same Safe Mode row checked on the first start.
        assertEquals("[Light / 3, Fans / 2, GEYSER / 1, AirCons / 1, Scheduler, Events / 50+, Safe Mode / OFF,"
                + " Device List, Settings, Connected Group / 5, Video, Power / ON]", entries.toString());
        assertEquals("Connected", ((Toolbar) screen.findViewById(R.id.tool_bar)).getTitle());
        List<String> rows = Host.rows(Host.list(screen));
        // Switches that are on add a timestamp after "On since", so only the prefix is compared.
        assertTrue(rows.toString(), rows.get(0).startsWith("Table Lamp / On since"));
        assertTrue(rows.toString(), rows.get(1).startsWith("Bedroom Fan / On since"));
        assertEquals("[Ceiling Light, Ceiling Fan, Water Heater, Mirror Light, Bedroom AC]", rows.subList(2, 7).toString());
        // Starting the screen also queues a start of EventNotificationService.
        // getNextStartedService returns the first queued start.
        assertEquals(EventNotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
