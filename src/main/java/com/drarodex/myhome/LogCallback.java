package com.drarodex.myhome;

import android.util.Log;

import com.a.a.c.bw;

class LogCallback implements bw {

    final SocketConnectCallback owner;

    LogCallback(SocketConnectCallback socketConnectCallback) {
        owner = socketConnectCallback;
    }

    @Override
    public void a(String message) {
        Log.d("CLIENTTAG", message);
        // Handling updates views, so it is posted with runOnUiThread; a detached fragment has none.
        android.app.Activity activity = owner.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new MessageHandler(this, message));
        }
    }
}
