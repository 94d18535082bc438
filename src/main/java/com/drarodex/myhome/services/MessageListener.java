/*
 * Sends each WebSocket text frame shorter than 200 characters to the service: a frame containing
 * "|" is a state update for processMessage, and any other frame becomes a notification. Longer
 * frames are dropped.
 */
package com.drarodex.myhome.services;

import com.koushikdutta.async.http.WebSocket;

class MessageListener implements WebSocket.StringCallback {

    final ConnectionListener callback ;

    MessageListener(ConnectionListener callback ){
        this.callback = callback ;
    }

    @Override
    public void onStringAvailable(String s) {
        if (s.length() < 200 ) {
            if ( s.contains("|") )
                callback.service.processMessage(s);
            else
                callback.service.showNotification(s);
        }
    }
}
