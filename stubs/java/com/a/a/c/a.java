/*
 * Stand-in for AndroidAsync's AsyncHttpClient (shortened name "a"), for its WebSocket client
 * only, handing on to Java-WebSocket. The callbacks run on the socket's own thread.
 */
package com.a.a.c;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class a {

    private static a shared;

    /** The shared client. */
    public static synchronized a a() {
        if (shared == null) {
            shared = new a();
        }
        return shared;
    }

    /** Connects to url and hands the socket, or the error, to the callback. */
    public void a(String url, String protocol, j callback) {
        Socket socket;
        try {
            socket = new Socket(new URI(url), callback);
        } catch (Exception e) {
            callback.a(e, null);
            return;
        }
        socket.connect();
    }

    static class Socket extends WebSocketClient implements bu {

        private final j connectCallback;
        private volatile bw textCallback;
        private boolean reported;

        Socket(URI uri, j connectCallback) {
            super(uri);
            this.connectCallback = connectCallback;
        }

        private synchronized boolean firstReport() {
            boolean first = !reported;
            reported = true;
            return first;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            if (firstReport()) {
                connectCallback.a(null, this);
            }
        }

        @Override
        public void onMessage(String message) {
            bw callback = textCallback;
            if (callback != null) {
                callback.a(message);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            if (firstReport()) {
                connectCallback.a(new java.io.IOException("WebSocket closed: " + reason), null);
            }
        }

        @Override
        public void onError(Exception error) {
            if (firstReport()) {
                connectCallback.a(error, null);
            }
        }

        @Override
        public void a(bw callback) {
            textCallback = callback;
        }

        @Override
        public boolean isConnected() {
            return isOpen();
        }
    }
}
