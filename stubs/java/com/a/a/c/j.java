/*
 * Stand-in for AndroidAsync's WebSocketConnectCallback (shortened name "j").
 */
package com.a.a.c;

public interface j {

    /** Connected (error null) or failed (socket null). */
    void a(Exception error, bu webSocket);
}
