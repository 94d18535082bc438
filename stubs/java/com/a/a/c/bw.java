/*
 * Stand-in for AndroidAsync's WebSocket.StringCallback (shortened name "bw").
 */
package com.a.a.c;

public interface bw {

    /** A text message arrived. */
    void a(String message);
}
