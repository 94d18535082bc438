/*
 * Long-running service that keeps a WebSocket to the home gateway and turns its messages into
 * switch-state updates or notifications. Each start command resets the notification counter,
 * builds a PeriodicTask and a ConnectionListener, connects, and schedules the task on the shared
 * timer. The listener's MessageListener then calls processMessage for pipe-delimited text and
 * showNotification for everything else. START_STICKY asks the system to recreate the service after
 * it is killed.
 */
package com.drarodex.myhome.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.drarodex.myhome.DatabaseHelper;
import com.drarodex.myhome.HomeNetwork;
import com.drarodex.myhome.LocationItem;
import com.drarodex.myhome.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

public class EventNotificationService extends Service {

    /**
     * Created once in the constructor and shared by every start command.
     */
    Timer timer ;
    NotificationManager notificationManager = null;
    int notificationCount = 0 ;
    TimerTask pollTask = null ;
    WebSocket socket = null ;
    AsyncHttpClient client ;
    DatabaseHelper store = null ;
    AsyncHttpClient.WebSocketConnectCallback connection ;
    /**
     * Static, so the last gateway address outlives any single service instance.
     */
    static  String lastServerAddress = null ;

    public EventNotificationService() {
        timer = new Timer();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationCount = 0 ;
        pollTask = new PeriodicTask(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        connection = new ConnectionListener(this);
        connect();
        // First run after 300000 ms (5 minutes), then every 1800000 ms (30 minutes). Each start
        // command adds a further task to the same timer.
        timer.scheduleAtFixedRate(pollTask, 300000, 1800000); 
        return START_STICKY;
    }

    @SuppressWarnings("deprecation")
    final void showNotification(String message) {
        Uri alarmSound = null ;
        alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Notification ids cycle from 0 to 4, so at most five stay posted; the sixth message
        // reuses id 0 and replaces the first if it is still shown.
        if (notificationCount >= 5) {
            notificationCount = 0;
        }
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("Connected Home")
                .setContentText(message)
                .setSmallIcon(R.drawable.connected_group)
                .setAutoCancel(true).setSound(alarmSound);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        notificationManager.notify(notificationCount, builder.build());
        notificationCount++;
    }

    final void processMessage(final String message){
        // Expected form is address|gatewayId|state. "a|b|c" gives three tokens; fewer than three
        // are ignored, and tokens past the third are dropped.
        String[] tokens = message.split("\\|");
        if (tokens.length < 3) {
            return;
        }
        LocationItem item = new LocationItem();
        item.setAddress(tokens[0]);
        item.setGatewayId(tokens[1]);
        item.setState(tokens[2]);
        // The parsed values go straight to the database as the new switch state.
        DatabaseHelper.getInstance(this).updateSwitchState(item.getAddress(), item.getGatewayId(), item.getState());
    }

    public void connect() {
        String gatewayIp = null ;
        try {
            gatewayIp = HomeNetwork.loadHomeAddress(getApplicationContext(), false);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // The gateway is reached on port 8080 at a fixed WebSocket path; the address stays plain
        // ws, not wss.
        String address = "ws://" + gatewayIp + ":8080/MyHomeAutomate/websocket/myhome" ;
        client = AsyncHttpClient.getDefaultInstance();
        // Asynchronous: the result arrives later through the ConnectionListener built in
        // onStartCommand, which must exist before this call.
        client.websocket(address, null, connection);
        lastServerAddress =  gatewayIp ;
    }


}
