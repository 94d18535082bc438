package com.drarodex.myhome;

import com.a.a.c.bu;

class SocketConnectCallback implements com.a.a.c.j{
	final LocationListFragment fragment ;
	SocketConnectCallback(LocationListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void a(Exception socketEx, bu webSocket) {
		if(socketEx != null)
			socketEx.printStackTrace();
		else{
			App.gatewayConnection  = webSocket;
			fragment.webSocket = webSocket;
			webSocket.a(new LogCallback(this));
		}
	}
}
