/*
 * Receives the outcome of the gateway WebSocket connection: on failure only the stack trace is
 * printed, while on success the socket is stored in App.gatewayConnection and on the fragment,
 * whose onDetach later closes it, and incoming text is routed to a LogCallback.
 */
package com.drarodex.myhome;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

class SocketConnectCallback implements AsyncHttpClient.WebSocketConnectCallback {
	final LocationListFragment fragment ;
	SocketConnectCallback(LocationListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCompleted(Exception socketEx, WebSocket webSocket) {
		if(socketEx != null)
			socketEx.printStackTrace();
		else{
			App.gatewayConnection  = webSocket;
			fragment.webSocket = webSocket;
			webSocket.setStringCallback(new LogCallback(this));
		}
	}
}
