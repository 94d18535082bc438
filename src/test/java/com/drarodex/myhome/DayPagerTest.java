/*
 * Robolectric test that opens DayPageFragment as an activity and checks its four pages and the
 * alpha DayPageTransformer gives them. It then drives the ViewPager with synthetic swipes built by
 * swipe and checks App.currentPage after each one.
 */
package com.drarodex.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The day pager's four pages, swiped through the transformer, the page kept in App. */
@RunWith(RobolectricTestRunner.class)
public class DayPagerTest {

    /**
     * Sends a down, four evenly spaced moves 20 ms apart and an up 100 ms after the down; from 0.9
     * to 0.1 of the width, the moves land at 0.7, 0.5, 0.3 and 0.1.
     */
    private static void swipe(View pager, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int step = 1; step <= 4; step++) {
            float x = fromX + (toX - fromX) * step / 4;
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void fourPagesSwipeAndRecordThePage() throws Exception {
        Host.resetProcess();
        // buildActivity means DayPageFragment is an Activity; setup takes it through create, start
        // and resume before the looper is drained.
        DayPageFragment days = Robolectric.buildActivity(DayPageFragment.class).setup().get();
        Host.idle();
        ViewPager pager = (ViewPager) days.findViewById(R.id.viewpager);
        assertEquals(4, pager.getChildCount());
        assertEquals("[Share Screen, Restart Sevices]", Host.texts(pager.getChildAt(0)).toString());
        // Page 0 sits at offset 0, so its alpha is 1; page 1 sits one page away, so its alpha is
        // 0.
        assertEquals(1f, pager.getChildAt(0).getAlpha(), 0.001f);
        assertEquals(0f, pager.getChildAt(1).getAlpha(), 0.001f);

        int width = pager.getWidth();
        assertTrue(width > 0);
        // A swipe across 80% of the width, right to left, moves to page 1, which the screen
        // records in App.currentPage.
        swipe(pager, width * 0.9f, width * 0.1f);
        assertEquals(1, App.currentPage);
        // The alphas have swapped, because the transformer runs again for the new offsets.
        assertEquals(0f, pager.getChildAt(0).getAlpha(), 0.001f);
        assertEquals(1f, pager.getChildAt(1).getAlpha(), 0.001f);

        // A drag of only a tenth of the width is too short to turn the page.
        swipe(pager, width * 0.5f, width * 0.4f);
        assertEquals("a short drag stays on the page", 1, App.currentPage);
        // The swipe back, left to right, returns to page 0.
        swipe(pager, width * 0.1f, width * 0.9f);
        assertEquals(0, App.currentPage);
    }
}
