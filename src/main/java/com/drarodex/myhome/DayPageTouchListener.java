/*
 * Watches touches on a day page and tells a tap apart from a swipe. It records where the finger
 * went down, and on release checks whether the finger stayed within 50 pixels on both axes. It
 * always returns false, so the view and the pager still receive the event.
 */
package com.drarodex.myhome;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class DayPageTouchListener implements View.OnTouchListener {
    final DayPageFragment fragment;
    private float downX;
    private float downY;
    private int threshold;

    DayPageTouchListener(DayPageFragment dayPageFragment) {
        fragment = dayPageFragment;
        threshold = 50;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                // The bounds are strict on both sides: down at x=100 and up at 149 counts as
                // staying put, while up at 150 does not.
                boolean isVelocityX = downX + threshold > event.getX() && downX - threshold < event.getX() ? true : false;
                boolean isVelocityY = downY + threshold > event.getY() && downY - threshold < event.getY() ? true : false;
                if(isVelocityX && isVelocityY) {
                    TextView txtSwitchID =  (TextView) v.findViewById(R.id.txtDateTime);

                }
                break;
        }
        return false;
    }
}
