/*
 * Plays a video stream whose URI comes in as the launching intent's data. onCreate inflates the
 * layout and finds the VideoView, attaches a MediaController for on-screen playback controls,
 * hands the URI to the view and requests focus for it.
 */
package com.drarodex.myhome.rtsp_player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.drarodex.myhome.R;

public class RTSPActivity extends Activity {

    private boolean created;
    private final Handler handler = new Handler();
    VideoView videoView;

    private final View.OnTouchListener touchListener = new RTSPTouchListener(this);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtsp);
        created = true;

        videoView = (VideoView) findViewById(R.id.videoView);
        // The controller is built from the application context rather than from this activity.
        MediaController mc = new MediaController(getApplicationContext());
        videoView.setMediaController(mc);

        videoView.setVideoURI(getIntent().getData());

        videoView.requestFocus();
    }
}
