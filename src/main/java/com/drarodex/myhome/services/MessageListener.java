package com.drarodex.myhome.services;

import com.a.a.c.bw;

class MessageListener implements bw {

    final ConnectionListener callback ;

    MessageListener(ConnectionListener callback ){
        this.callback = callback ;
    }

    @Override
    public void a(String s) {
        if (s.length() < 200 ) {
            if ( s.contains("|") )
                callback.service.processMessage(s);
            else
                callback.service.showNotification(s);
        }
    }
}
