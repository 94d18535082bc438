/*
 * Stand-in for AndroidAsync's WebSocket (shortened name "bu").
 */
package com.a.a.c;

public interface bu {

    /** Sets the text callback. */
    void a(bw callback);

    void send(String message);

    boolean isConnected();

    void close();
}
