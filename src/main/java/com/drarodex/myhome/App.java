/*
 * Holds static state shared across the app's screens: gateway details, the gateway WebSocket, the
 * home and Wi-Fi ids that DatabaseHelper.getHomeId loads, power and connection flags, and the day
 * pager's current page.
 */
package com.drarodex.myhome;

import android.app.Application;

import com.koushikdutta.async.http.WebSocket;

public class App extends Application{

	static String gatewayIp = null;
	static String gatewayMac = null;
	static String gatewayName = null;
	public static String homeId=null;
	public static String wifiSsid1=null;
	public static String wifiSsid2=null;
	public static WebSocket gatewayConnection = null;
    public static boolean powerOn = false;
    public static boolean connected = false;
    public static int currentPage;
    public static String getPowerState()
    {
        return (powerOn ? "ON" : "OFF");
    }
}
