package com.drarodex.myhome;

import android.util.Log;

import com.koushikdutta.async.http.WebSocket;

class LogCallback implements WebSocket.StringCallback {

    final SocketConnectCallback owner;

    LogCallback(SocketConnectCallback socketConnectCallback) {
        owner = socketConnectCallback;
    }

    @Override
    public void onStringAvailable(String message) {
        Log.d("CLIENTTAG", message);
        // Handling updates views, so it is posted with runOnUiThread; a detached fragment has none.
        android.app.Activity activity = owner.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new MessageHandler(this, message));
        }
    }
}
