/*
 * Touch listener tied to an RTSPActivity whose onTouch returns false, so every touch stays
 * unconsumed and reaches the view's normal handling.
 */
package com.drarodex.myhome.rtsp_player;

import android.view.MotionEvent;
import android.view.View;

class RTSPTouchListener implements View.OnTouchListener {

    final RTSPActivity activity ;

    RTSPTouchListener( RTSPActivity activity ){
        this.activity = activity ;
    }

    @Override
    public boolean onTouch(View view, MotionEvent android) {
        return false;
    }
}
