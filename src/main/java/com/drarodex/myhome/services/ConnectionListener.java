package com.drarodex.myhome.services;

import com.a.a.c.bu;
import com.a.a.c.j;
import com.drarodex.myhome.App;

class ConnectionListener implements j {

    final EventNotificationService service ;

    ConnectionListener (EventNotificationService service ) {
        this.service = service ;
    }

    @Override
    public void a(Exception e, bu webSocket) {
        if (e != null) {
            e.printStackTrace();
            return;
        }
        App.gatewayConnection = webSocket ;
        webSocket.a(new MessageListener(this));
    }
}
