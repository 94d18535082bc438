/*
 * Static helpers that locate the home gateway and drive switches through it, sharing state in App
 * fields (gatewayIp, powerOn, wifiSsid1/2, gatewayMac, gatewayName, homeId) and in cached system
 * services. resolveHomeAddress is the core lookup: a static IP from preferences, then gateway
 * discovery while on a home SSID, then GatewayApi.fetchIpAddress. checkHomeNetwork,
 * loadHomeAddress and toggleSwitch all reuse it. Switch commands go through GatewayApi, and
 * applySwitchState writes the outcome into DatabaseHelper and the LocationItem. The home SSIDs are
 * loaded only by getStaticIp, so the Wi-Fi checks compare against values set by an earlier
 * resolution.
 */
package com.drarodex.myhome;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarodex.myhome.discovery.GatewayDiscovery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

//Home Network
public class HomeNetwork {

	/**
	 * Linear search returning the first item whose address and gateway id both equal the input's,
	 * or null when none matches; each list item's address must be non-null because equals is
	 * called on it.
	 */
	public static LocationItem findSwitch(List locations, LocationItem input) {
		LocationItem transItem = null;
		for (int i = 0; i < locations.size(); i++) {
			transItem = (LocationItem) locations.get(i);
			if (transItem.getAddress().equals(input.getAddress())
					&& transItem.getGatewayId()
							.equals(input.getGatewayId())) {
				return transItem;
			}
		}
		return null;
	}

	/**
	 * Returns the staticIP preference, or empty when unset, and as a side effect loads the two
	 * home SSIDs into App for the Wi-Fi checks to compare against.
	 */
	public static String getStaticIp(Context applicationContext) {	
		// Read program settings from the default preferences
 	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
 	    String IP =  prefs.getString("staticIP", "");
 	    App.wifiSsid1=prefs.getString("ssid1", "");
 	    App.wifiSsid2=prefs.getString("ssid2", "");
 	    
		return IP;
	}

	/**
	 * Resolves while App.gatewayIp is null or when forced; otherwise the cached value is returned.
	 * Resolution failures are logged and rethrown.
	 */
	public static String loadHomeAddress(Context applicationContext, boolean forcedLoad) throws IOException, XmlPullParserException {
		if (App.gatewayIp == null || forcedLoad) {
			 try{
				 resolveHomeAddress( applicationContext);						
			 } catch (IOException e) {
				 e.printStackTrace();
				 throw e;
			 }catch (XmlPullParserException e) {
				 e.printStackTrace();
				 throw e;
			}
		}		
		return App.gatewayIp;
	}

	/**
	 * Formats the time since timestamp as elapsed hours, minutes and seconds; for example, 3725
	 * seconds gives 1:02:05. Any exception, including one from a null timestamp, is printed and
	 * null is returned.
	 */
	public static String formatElapsed(Date timestamp) {	   
	    String result = null;		
			try {
				long lastTime = timestamp.getTime();
				Calendar calendar= Calendar.getInstance();
				calendar.setTimeInMillis(lastTime);
				long delta = System.currentTimeMillis()-lastTime;
				long elapsedSeconds = delta/1000;
				// The builder is only the output buffer handed to DateUtils.formatElapsedTime, so
				// its HH:mm:ss text does not shape the result.
				StringBuilder sb = new StringBuilder("HH:mm:ss");
				String initialTimeString = sb.toString();					
				result = (String)DateUtils.formatElapsedTime(new StringBuilder(initialTimeString),elapsedSeconds);					
			}catch (Exception e) {
				e.printStackTrace();
			}			
		return result;
	}

	/**
	 * Sends the opposite of the item's current state to the gateway: an OFF item is turned on and
	 * any other state is turned off. Before either branch, the address is re-resolved whenever
	 * App.powerOn is false.
	 */
	public static void toggleSwitch(View v , Context applicationContext, int position, LocationItem tempLocation) throws Exception {
		dbHelper = DatabaseHelper.getInstance(applicationContext);	
		LayoutInflater inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.location_listlayout,listParent, false);
		ImageView imgView = (ImageView) view.findViewById(R.id.state);

		if(!App.powerOn){
			resolveHomeAddress(applicationContext);				
		}
		// The ON path relies on the powerOn flag just refreshed, while the OFF path calls
		// checkHomeNetwork, which re-resolves only when powerOn is false or no gateway IP is
		// cached.
		if(tempLocation.getState().equals("OFF")){
			if(!App.powerOn){
				String msg = "Device is not able connect to home network!";
				Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show();				
			}else{
				int statuss = 0;
				try {
					statuss = GatewayApi.turnSwitchOn(	tempLocation,applicationContext);
					// The gateway status code is passed on so that 500 rolls the stored state
					// back; that rollback exception and any other are printed and then reach the
					// caller.
					HomeNetwork.applySwitchState(v, applicationContext, position, tempLocation, "ON", statuss);					
				} catch (Exception e) {
					e.printStackTrace();
					throw e;	
				}
			}			
		}else {
			if(!checkHomeNetwork(applicationContext, false)){
				String msg = "Device is not connected to WiFi network!";
				Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show();				
			}else{				
				int statuss = 0;
				try {
					statuss = GatewayApi.turnSwitchOff( tempLocation,applicationContext);					
					HomeNetwork.applySwitchState(v, applicationContext, position, tempLocation, "OFF", statuss);
				} catch (Exception e) {
					e.printStackTrace();	
					throw e;				
				}
			}
		}
	}

	/**
	 * Records a switch command result. Status 500 restores the previous state in the database and
	 * the item, then throws. Otherwise the new state is stored and lastUpdated set to now.
	 */
	public static void applySwitchState(View v, Context applicationContext,
			int position, LocationItem tempLocation, String newstate, int statusCode) {
		try{			
			dbHelper = DatabaseHelper.getInstance(applicationContext);	
			LayoutInflater inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.location_listlayout,listParent, false);
			ImageView imgView = (ImageView) view.findViewById(R.id.state);
			if(newstate.equals("ON")){
				imgView.setImageResource(R.drawable.green72);
				if (statusCode==500){
					dbHelper.updateSwitchState(tempLocation.getAddress(), tempLocation.getGatewayId(),"OFF");
					tempLocation.setState("OFF");
					throw new Exception("Status 500");	
				}
				dbHelper.updateSwitchState(tempLocation.getAddress(), tempLocation.getGatewayId(), "ON");
				tempLocation.setState("ON");	
			}else{
				imgView.setImageResource(R.drawable.red72);	
				if (statusCode==500){
					dbHelper.updateSwitchState(tempLocation.getAddress(), tempLocation.getGatewayId(),"ON");
					tempLocation.setState("ON");
					throw new Exception("Status 500");
				}
				dbHelper.updateSwitchState(tempLocation.getAddress(), tempLocation.getGatewayId(),"OFF");
				tempLocation.setState("OFF");
			}
			// Only a successful command reaches this point, so lastUpdated is left unchanged after
			// a 500.
			Date  timestamp = new Date();
			tempLocation.setLastUpdated(timestampFormat.format(timestamp.getTime()));
		} catch (Throwable thrown) {
			// Passes any failure on to the caller without declaring it
			throw HomeNetwork.<RuntimeException>sneakyThrow(thrown);
		}
	}

	/**
	 * Looks up the home id at most once: App first, then the database, and registration is
	 * attempted only when both give null.
	 */
	public static void loadDevices(Context context) {		
		if(App.homeId == null){
			App.homeId =  DatabaseHelper.getInstance(context).getHomeId();
			if( App.homeId == null ){
				HomeNetwork.registerDevice(context);
			}
		}		
	}

	/**
	 * Re-resolves when power is off, no gateway IP is cached or forcedLoad is set; otherwise it
	 * returns the cached flag without using the network. powerOn is cleared first so that a thrown
	 * lookup leaves it false, and it becomes true only for a non-empty address.
	 */
	public static boolean checkHomeNetwork(Context context, boolean forcedLoad) {
		try {
			if(!App.powerOn || App.gatewayIp ==null || forcedLoad ){
				App.powerOn = false;
				App.gatewayIp=resolveHomeAddress(context);				
				if (App.gatewayIp == null || App.gatewayIp.equals(""))
					App.powerOn = false;
				else{
					App.powerOn = true;
				}
			}
		
		} 
		catch (IOException e) {
			App.powerOn = false;
			e.printStackTrace();
		}catch (XmlPullParserException e) {
			App.powerOn = false;
			e.printStackTrace();
		}
		return App.powerOn;		
	 }

	/**
	 * Reads ANDROID_ID on the first call and returns the cached value afterwards.
	 */
	public static String getAndroidId(Context context) {
		if (HomeNetwork.androidId == null)
			HomeNetwork.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return HomeNetwork.androidId;
	}

	/**
	 * True when Wi-Fi is connected to either home SSID, compared case-insensitively after
	 * stripping the quotes Android puts around SSIDs. On a match it also sets powerOn and loads
	 * the gateway address if none is cached or forcedLoad is set; a parser failure there is
	 * printed and true is still returned.
	 */
	public  static boolean isOnHomeWifi(Context context, boolean forcedLoad) throws IOException {
		if(connectivityManager == null)
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		ensureWifiManager(context);
		String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");

        if (networkInfo.isConnected() && (ssid.equalsIgnoreCase(App.wifiSsid1)||(ssid.equalsIgnoreCase(App.wifiSsid2)))) {        	
        	App.powerOn = true;
        	if(App.gatewayIp==null || forcedLoad){
				try {
					App.gatewayIp = HomeNetwork.loadHomeAddress(context, forcedLoad);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
        	}
        	return (true);
        }
        return (false);
	 }

	/**
	 * Each later source runs only when the earlier ones gave null or empty: static IP, then local
	 * discovery, then the gateway API. getStaticIp must run first because it loads the SSIDs that
	 * readSsidAddress matches. On return App.gatewayIp holds the result, possibly null, and
	 * powerOn is true only for a non-empty address.
	 */
	public static  String resolveHomeAddress(Context applicationContext) throws IOException, XmlPullParserException {
			String address = null;
			App.powerOn=false;	
			address =getStaticIp(applicationContext);		
			if (address == null || address.equals("")){
				try {					
					address = readSsidAddress(applicationContext);					
					if (address != null && !address.equals("")){						
						App.gatewayMac = address;						
					}					
				} catch (IOException e) {
					e.printStackTrace();
					App.gatewayMac = null;
					throw e;
				}
			}
			if (address == null || address.equals("")){
				try {
					address = GatewayApi.fetchIpAddress(applicationContext);
					if (address != null && !address.equals("")){
						App.gatewayName = address;
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					throw e;					
				} catch (IOException e) {
					e.printStackTrace();
					throw e;					
				}catch (Exception e) {
					e.printStackTrace();
			    }			
			}				
			if (address != null && !address.equals("")){
				App.powerOn = true;
			}
			App.gatewayIp = address;
			return address;			
	}

	/**
	 * Runs gateway discovery only while connected to a home SSID, matched case-sensitively here; a
	 * found address is stored as gatewayMac and sets powerOn. Returns null when off the home
	 * network or when discovery finds nothing.
	 */
	public static String readSsidAddress(Context applicationContext) throws IOException {
		String address = null;
		if(connectivityManager == null)
			connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		ensureWifiManager(applicationContext);
		String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");		
        if(networkInfo.isConnected() && (ssid.equals(App.wifiSsid1)||(ssid.equals(App.wifiSsid2)))) {        	
            address = GatewayDiscovery.discoverGateway();
            if (address != null){
            	App.gatewayMac = address;	
				App.powerOn=true;
            }              	        	
        }       
        return address;
	}

	/**
	 * Same case-sensitive SSID test as readSsidAddress but without discovery, so no App field is
	 * changed.
	 */
	public static boolean isConnectedToHome(Context applicationContext) {
		if(connectivityManager == null)
			connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		ensureWifiManager(applicationContext);
		String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");		
        if(networkInfo.isConnected() && (ssid.equals(App.wifiSsid1)||(ssid.equals(App.wifiSsid2)))) {	       	
            return true;
        }       
        return false;
	}

	public static void backupDatabase(Context applicationContext) {
    	//copy the app database to the Download folder
        try {
            File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"//Download");
            File data = Environment.getDataDirectory();
            // When the Download folder is not writable nothing is copied and no error is reported.
            if (sd.canWrite()) {
                // The doubled slashes collapse when File normalises the path, giving
                // data/<package>/databases/MyHome under the data directory.
                String currentDBPath = "//data//"+ applicationContext.getApplicationContext().getPackageName() + "//databases//" + "MyHome";
                String backupDBPath = "MyHome";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);
                // try-with-resources closes both channels even if the transfer throws, and an
                // existing backup file is overwritten from position 0.
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                        FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
            }
        } catch (Exception e) {
         	e.printStackTrace();
         }
	}

	/**
	 * Fetches master data only when no home id is known and the device is on a home SSID;
	 * otherwise it shows a toast. Parser errors are only printed, while other failures also show
	 * the toast.
	 */
	private static void registerDevice(Context applicationContext) {		
		try{
			if(App.homeId == null && isConnectedToHome(applicationContext)){
				GatewayApi.fetchMasterData(applicationContext);
			}else{
				Toast.makeText(applicationContext, "Device registration should be done in home WIFI network only!!!", Toast.LENGTH_LONG).show();	
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(applicationContext, "Device registration should be done in home WIFI network only!!!", Toast.LENGTH_LONG).show();
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(applicationContext, "Device registration should be done in home WIFI network only!!!", Toast.LENGTH_LONG).show();
	    }
	}

	private static void ensureWifiManager(Context applicationContext) {
		if(wifiManager==null){
			wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
		}
	}

	/**
	 * Because T is erased, the cast performs no check, so a checked Throwable leaves undeclared;
	 * the RuntimeException return type lets callers write throw before the call.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Shared helper, reassigned from the given context on every toggleSwitch and applySwitchState
	 * call.
	 */
	static   DatabaseHelper dbHelper  = null;
	static  List devices  = null;	
	/**
	 * Passed as the inflate parent with attachToRoot false, so it supplies only layout parameters.
	 */
	static 	ViewGroup listParent= null;
	static LocationItem selectedSwitch=null;
	static   ConnectivityManager connectivityManager;
	static   NetworkInfo networkInfo;
 	static private WifiManager wifiManager=null;
	static  String androidId;
	static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

}
