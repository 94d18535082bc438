/*
 * Timer task that asks GatewayApi.syncNodes to run with the Context it was built with, once per
 * timer tick.
 */
package com.drarodex.myhome.services;

import android.content.Context;
import android.util.Log;

import com.drarodex.myhome.GatewayApi;

import java.util.TimerTask;

/**
 * Polls the gateway's switch states into the database on EventNotificationService's timer.
 */
class PeriodicTask extends TimerTask {

    private final Context context;

    PeriodicTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Every exception is caught because one thrown out of a TimerTask ends the Timer's thread,
        // and no later poll would then run.
        try {
            GatewayApi.syncNodes(context, false);
        } catch (Exception e) {
            Log.e("MyHomeAutomate", "Polling the gateway failed", e);
        }
    }
}
