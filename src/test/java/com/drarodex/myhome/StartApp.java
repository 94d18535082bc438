/*
 * Drives the app end to end under Robolectric with native graphics and prints what the screen
 * shows at two moments. Every step goes through Host in a fixed order: prepare, start, send a menu
 * item, then idle until the list fills. The toolbar's navigation button is clicked once before the
 * second print and once more before the decor view is drawn into a bitmap and written as a PNG.
 */
package com.drarodex.myhome;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the gateway stand-in, then MainScreen under Robolectric as a user sees it
 * on first run, printed, then after "Refresh devices" (the drawer opened again, which recounts its
 * entries), printed and saved as target/screenshots/main.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // the app never closes its cursors: keep Robolectric's reports of that out of the output
        dalvik.system.CloseGuard.setEnabled(false);
        Host.prepare();
        MainScreen screen = Host.start();
        show("First run", screen);
        Host.menu(screen, R.id.menu_refresh_devices);
        // Waits until the list adapter holds at least one row, so the second print shows the
        // refreshed devices and not an empty list.
        Host.idleUntil(() -> Host.list(screen).getAdapter().getCount() > 0);
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.tool_bar);
        toolbar.getNavigationView().performClick();
        show("After Refresh devices, the drawer opened again", screen);
        toolbar.getNavigationView().performClick();

        View decor = screen.getWindow().getDecorView();
        // The decor view must already be laid out, because Bitmap.createBitmap throws
        // IllegalArgumentException when the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and an existing folder only makes mkdirs
        // return false, which is ignored.
        new File("target/screenshots").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screenshots/main.png")) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshots/main.png");
    }

    /**
     * Prints the toolbar title, then the drawer entries on one line, then each list row indented
     * on its own line.
     */
    private static void show(String moment, MainScreen screen) {
        System.out.println("== " + moment + ": " + ((Toolbar) screen.findViewById(R.id.tool_bar)).getTitle());
        System.out.println("Drawer: " + Host.rows((ListView) screen.findViewById(R.id.list_slidermenu1)));
        System.out.println("List:");
        for (String row : Host.rows(Host.list(screen))) {
            System.out.println("  " + row);
        }
    }
}
