/*
 * Completes the gateway WebSocket connect that EventNotificationService.connect starts. A failure
 * is printed and dropped; a success publishes the socket app-wide and hands its text frames to a
 * MessageListener.
 */
package com.drarodex.myhome.services;

import com.drarodex.myhome.App;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

class ConnectionListener implements AsyncHttpClient.WebSocketConnectCallback {

    final EventNotificationService service ;

    ConnectionListener (EventNotificationService service ) {
        this.service = service ;
    }

    @Override
    public void onCompleted(Exception e, WebSocket webSocket) {
        if (e != null) {
            e.printStackTrace();
            return;
        }
        App.gatewayConnection = webSocket ;
        webSocket.setStringCallback(new MessageListener(this));
    }
}
