package com.drarodex.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toolbar;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    static MainScreen start() throws Exception {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        Host.idleUntil(() -> Host.list(screen) != null);
        return screen;
    }

    static void menu(MainScreen screen, int id) {
        MenuItem item = ((Toolbar) screen.findViewById(R.id.tool_bar)).getMenu().findItem(id);
        screen.onOptionsItemSelected(item);
    }

    @Test
    public void startShowsDrawerAndConnectedSwitches() throws Exception {
        MainScreen first = start();
        menu(first, R.id.menu_refresh_devices);
        Host.idleUntil(() -> Host.list(first).getAdapter().getCount() == 7);

        MainScreen screen = start();
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() == 7);
        ListView drawer = (ListView) screen.findViewById(R.id.list_slidermenu1);
        List<String> entries = Host.rows(drawer);
        assertEquals(12, entries.size());
        assertEquals("Light / 3", entries.get(0));
        assertEquals("Connected", ((Toolbar) screen.findViewById(R.id.tool_bar)).getTitle());
        List<String> rows = Host.rows(Host.list(screen));
        System.out.println(entries + "\n" + rows);
        assertTrue(rows.toString(), rows.get(0).startsWith("Table Lamp / On since"));
    }
}
