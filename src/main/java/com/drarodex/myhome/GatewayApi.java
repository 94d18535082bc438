/*
 * Sends the Android app's requests to the home gateway over HTTP, and over an open gateway socket
 * for switching and status reads. Almost every public method takes the same path.
 * resolveGatewayHost stores the host in the static gatewayHost, and StrictMode is relaxed so the
 * request may run on the calling thread. A query string is built that always carries this phone's
 * id as DEVICE_ID, and createHttpClient sends a GET or an XML POST. The reply is then either
 * judged by its status or read through readStream and parsed as JSON into the local database or a
 * caller-supplied list. Refused connections and connect timeouts also run
 * HomeNetwork.checkHomeNetwork before being rethrown. The three static fields are shared by every
 * call, and buildScheduleXml relies on nodeDatabase having been set first.
 */
package com.drarodex.myhome;

import android.content.Context;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import com.drarodex.myhome.cache.Schedule;
import com.drarodex.myhome.cache.ValueCache;
import com.drarodex.myhome.device.Device;
import com.drarodex.myhome.members.Member;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * All members are static and no instance is ever needed. The only state is the three static fields
 * below, which each call overwrites without any coordination between callers.
 */
public class GatewayApi {

	/**
	 * Gateway host, written by resolveGatewayHost at the start of each gateway call and read only
	 * while that call builds its URL. It is null until the first resolve. fetchIpAddress and
	 * fetchMasterData never use it.
	 */
	static String gatewayHost = null;
	/**
	 * Local database handle shared across methods. Most callers assign it from
	 * DatabaseHelper.getInstance before use. buildScheduleXml reads it without assigning it, so
	 * whoever calls that builder must have set it beforehand.
	 */
	static DatabaseHelper nodeDatabase;
	/**
	 * HTTP status of the most recent fetchNodeList reply. No other method writes it, and it is 0
	 * until the first fetch.
	 */
	static Integer lastStatusCode = 0;


/**
 * Renames a switch and sets its dimmable flag on the gateway with one GET carrying SWITCH_ID,
 * DEVICE_ID, SWITCH_DESCRIPTION and DIMMABLE. Only a 500 reply becomes an exception; any other
 * status, 404 included, ends in the "Success" return.
 */
public static String updateNodeDescription(Context context, LocationItem node,String description,String dimmable) throws Exception{
	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

	InputStream content = null;
	try	{
		resolveGatewayHost(context);
		nodeDatabase = DatabaseHelper.getInstance(context);
		
		// permitAll lifts every StrictMode thread check, so this blocking network call is not
		// penalised even when it runs on the UI thread. The relaxed policy stays on that thread
		// after the method returns.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/node_description_update";
		// getGatewayId() is sent as the switch id. URLEncoder under UTF-8 turns spaces into + and
		// reserved characters into %XX escapes, so "Hall Lamp" travels as Hall+Lamp.
		sUrl += "?SWITCH_ID="+URLEncoder.encode(node.getGatewayId(),"UTF-8");
		sUrl += "&DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
		sUrl += "&SWITCH_DESCRIPTION="+URLEncoder.encode(description,"UTF-8");
		sUrl += "&DIMMABLE="+URLEncoder.encode(dimmable,"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(URI.create(sUrl));
			
		HttpResponse httpResponse = httpClient.execute(httpGet);
		HttpEntity httpEntity = httpResponse.getEntity();
		String inputData = null;
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		content = httpEntity.getContent();
		inputData = readStream(content);
		if (statusCode == 500){
			throw new Exception("Unable to update device description!!!");
		}
		
	}catch (HttpHostConnectException connectionError){
		
		// A refused connection means the gateway is not reachable at the resolved host, so
		// HomeNetwork.checkHomeNetwork(context, true) runs before the exception goes to the
		// caller. This catch and the timeout catch must stay ahead of the IOException catch: both
		// exception types are IOException subclasses, and Java rejects a subclass catch placed
		// after its superclass.
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		// A connect timeout, bounded at 5000 ms by createHttpClient, is treated like a refusal:
		// the home network is rechecked and the exception rethrown.
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		// Protocol errors reported by HttpClient are logged and rethrown unchanged. This is the
		// same treatment as the broader IOException case below.
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		// Everything not matched above ends up here, including the Exception raised for status 500
		// and the plain Exception wrapper that resolveGatewayHost throws. It is logged and
		// rethrown.
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}
	return "Success";
	
}
/**
 * Asks the gateway to remove one schedule, passing its id as SCHEDULE_ID_TOBE_DELETED. The reply
 * body is never read. Only status 500 raises an exception, and that exception's message text is
 * the same one updateScheduleStatus uses.
 */
public static String deleteSchedule(Context context, Schedule schedule) throws Exception{
	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

	try	{
		resolveGatewayHost(context);
		nodeDatabase = DatabaseHelper.getInstance(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/delete_Schedule";
		// A null schedule id makes URLEncoder.encode throw NullPointerException, which the generic
		// catch logs and rethrows before any request is sent.
		sUrl += "?SCHEDULE_ID_TOBE_DELETED="+URLEncoder.encode(schedule.getScheduleId(),"UTF-8");
		sUrl += "&DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");

		DefaultHttpClient httpClient = createHttpClient();
	    HttpGet httpGet = new HttpGet(URI.create(sUrl));
	    HttpResponse httpResponse = httpClient.execute(httpGet);
	    HttpEntity httpEntity = httpResponse.getEntity(); 
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode == 500){
			throw new Exception("Unable to update schedule status!!!");
		}
		
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}	
	return "Success";
	
}
/**
 * Builds a one-level XML document with root connected_group and the children PERSON_NAME,
 * EMAIL_ID, PHONE_NUMBER and MEMBERID in that order, then serialises it to one line. The
 * transformer escapes markup characters in text, so a name such as A & B is written as A &amp; B
 * inside PERSON_NAME.
 */
private static String buildGroupMemberXml(Member member) throws Exception {
	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

	// root elements
	Document doc = docBuilder.newDocument();
	Element rootElement = doc.createElement("connected_group");
	doc.appendChild(rootElement);

	Element personName = doc.createElement("PERSON_NAME");
	personName.appendChild(doc.createTextNode(member.getName()));
	rootElement.appendChild(personName);

	Element emailId = doc.createElement("EMAIL_ID");
	emailId.appendChild(doc.createTextNode(member.getEmail()));
	rootElement.appendChild(emailId);

	Element phoneNumber = doc.createElement("PHONE_NUMBER");
	phoneNumber.appendChild(doc.createTextNode(member.getPhoneNumber()));
	rootElement.appendChild(phoneNumber);

	Element memberId = doc.createElement("MEMBERID");
	memberId.appendChild(doc.createTextNode(member.getMemberId()));
	rootElement.appendChild(memberId);

	// Output format
	Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// Leaving out the XML declaration makes the string start directly with the connected_group
		// element. This string is the body that addGroupMember and deleteGroupMember post.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

	StringWriter writer = new StringWriter();
	transformer.transform(new DOMSource(doc), new StreamResult(writer));
	// Every CR and LF is removed from the whole output, not only from between tags. A text value
	// with a line break therefore loses it: Flat followed by a newline and 2 is sent as Flat2.
	String result = writer.getBuffer().toString().replaceAll("\n|\r", "");
	return result;
}

/**
 * Serialises a Schedule into the schedule document that addSchedule posts, using the same
 * DOM-then-transformer path as the member and device builders. It reads the static nodeDatabase to
 * turn the switch id into a node id. nodeDatabase must already be assigned, or this fails with
 * NullPointerException.
 */
private static String buildScheduleXml(Schedule schedule) throws Exception {
	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

	// root elements
	Document doc = docBuilder.newDocument();
	Element rootElement = doc.createElement("schedule");
	doc.appendChild(rootElement);

	Element scheduleId = doc.createElement("SCHEDULERID");
	// SCHEDULERID always carries the literal text ID, not schedule.getScheduleId().
	scheduleId.setTextContent("ID");
	rootElement.appendChild(scheduleId);

	Element scheduleDescription = doc.createElement("SCHEDULEDESCRIPTION");
	scheduleDescription.appendChild(doc.createTextNode(schedule.getDescription()));
	rootElement.appendChild(scheduleDescription);

	Element actionType = doc.createElement("ACTIONTYPE");
	actionType.appendChild(doc.createTextNode(schedule.getActionType()));
	rootElement.appendChild(actionType);

	Element switchId = doc.createElement("SWITCHID");
	switchId.appendChild(doc.createTextNode(schedule.getSwitchId()));
	rootElement.appendChild(switchId);

	Element nodeId = doc.createElement("NODEID");
	// Schedule holds no node id. NODEID is instead looked up in the local database by switch id,
	// so its value depends on what that database holds for the switch at this moment.
	nodeId.appendChild(doc.createTextNode(nodeDatabase.getNodeIdBySwitch(schedule.getSwitchId())));
	rootElement.appendChild(nodeId);

	Element periodicity = doc.createElement("PERIODICITY");
	periodicity.appendChild(doc.createTextNode(schedule.getPeriodicity()));
	rootElement.appendChild(periodicity);

	Element scheduleTime = doc.createElement("SCHEDULETIME");
	// The hour is zero-padded to two digits and joined to getMinuteText() exactly as given. Hour 7
	// with minute text 05 gives 07:05, and hour 13 stays 13.
	scheduleTime.appendChild(doc.createTextNode(String.format("%02d", schedule.getHour())+":"+schedule.getMinuteText()));
	rootElement.appendChild(scheduleTime);

	Element days = doc.createElement("DAYOFWEEK");
	days.appendChild(doc.createTextNode(schedule.getDays()));
	rootElement.appendChild(days);

	Element status = doc.createElement("STATUS");
	status.appendChild(doc.createTextNode(schedule.getStatus()));
	rootElement.appendChild(status);

	// Output format
	Transformer tf = TransformerFactory.newInstance().newTransformer();
	tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

	StringWriter writer = new StringWriter();
	tf.transform(new DOMSource(doc), new StreamResult(writer));
	String result = writer.getBuffer().toString().replaceAll("\n|\r", "");
	return result;
}

/**
 * Serialises a Device into a one-line device document holding DEVICEID, DEVICENAME, DEVICETYPE and
 * STATUS, with no XML declaration, for the POST in addDevice.
 */
private static String buildDeviceXml(Device device) throws Exception {
	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

	// root elements
	Document doc = docBuilder.newDocument();
	Element rootElement = doc.createElement("device");
	doc.appendChild(rootElement);

	Element deviceId = doc.createElement("DEVICEID");
	deviceId.appendChild(doc.createTextNode(device.getDeviceId()));
	rootElement.appendChild(deviceId);

	Element deviceName = doc.createElement("DEVICENAME");
	deviceName.appendChild(doc.createTextNode(device.getName()));
	rootElement.appendChild(deviceName);

	Element deviceType = doc.createElement("DEVICETYPE");
	deviceType.appendChild(doc.createTextNode(device.getType()));
	rootElement.appendChild(deviceType);

	Element status = doc.createElement("STATUS");
	status.appendChild(doc.createTextNode(device.getStatus()));
	rootElement.appendChild(status);

	// Output format
	Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

	StringWriter writer = new StringWriter();
	transformer.transform(new DOMSource(doc), new StreamResult(writer));
	String result = writer.getBuffer().toString().replaceAll("\n|\r", "");
	return result;
}

/**
 * Reads the whole stream as UTF-8 text line by line and appends \n after every line. A reply
 * a\r\nb therefore comes back as a\nb\n, and an empty reply as the empty string. The stream is
 * closed here, so the same InputStream cannot be read again after this call.
 */
private static String readStream(InputStream in) throws Exception {
	// The 8-character buffer only sets how much BufferedReader pulls per fill; it does not limit
	// line length.
	BufferedReader reader = new BufferedReader(new InputStreamReader(in,	"UTF-8"), 8);
	StringBuilder sb = new StringBuilder();
	String line = null;
	while ((line = reader.readLine()) != null) {
		sb.append(line + "\n");
	}
	in.close();
	return sb.toString();
}

/**
 * Sends the new safe-mode state to the gateway and, unlike the other update calls, accepts only
 * status 200: 201, 404 or 500 all throw. The state is stored locally only after that success, so a
 * failed call leaves the local copies at their old value.
 */
public static String setSafeMode(String safeMode, Context context) throws Exception{
	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

	try	{
		resolveGatewayHost(context);
		nodeDatabase = DatabaseHelper.getInstance(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/safe_mode_update";
		sUrl += "?SAFE_STATE="+URLEncoder.encode(safeMode,"UTF-8");
		sUrl += "&DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");

		DefaultHttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(URI.create(sUrl));
	    HttpResponse httpResponse = httpClient.execute(httpGet);
	    HttpEntity httpEntity = httpResponse.getEntity();
	    int statusCode = httpResponse.getStatusLine().getStatusCode();
	    if (statusCode != 200){
	    	throw new Exception("SetSafeMode gateway service call failed!!!");
		} else {
		    // The database write comes before the cache update. If saveSafeModeState throws,
		    // ValueCache keeps the old value and the generic catch rethrows.
		    nodeDatabase.saveSafeModeState(safeMode);
		    ValueCache valueCache = ValueCache.getInstance(context);
			valueCache.setValue(safeMode);
			Log.i("SafeState: ",safeMode);
		}
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}	
	return "Success";
	
}
/**
 * Sets one schedule's status on the gateway, sending the new value as SCHEDULE_STATUS and the
 * schedule id as SCHEDULE_ID_TOBE_LOCKED. Only a 500 reply counts as failure; any other status
 * ends in "Success".
 */
public static String updateScheduleStatus(String status, Context context, Schedule schedule) throws Exception{
	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

	try	{
		resolveGatewayHost(context);
		nodeDatabase = DatabaseHelper.getInstance(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/schedule_status_update";
		sUrl += "?SCHEDULE_STATUS="+URLEncoder.encode(status,"UTF-8");
		sUrl += "&DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
		sUrl += "&SCHEDULE_ID_TOBE_LOCKED="+URLEncoder.encode(schedule.getScheduleId(),"UTF-8");		
			
		DefaultHttpClient httpClient = createHttpClient();
	    HttpGet httpGet = new HttpGet(URI.create(sUrl));
	    HttpResponse httpResponse = httpClient.execute(httpGet);
	    HttpEntity httpEntity = httpResponse.getEntity(); 
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode == 500){
			throw new Exception("Unable to update schedule status!!!");
		}
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}	
	return "Success";
	
}
	
	
/**
 * Changes the status of a registered device. DEVICE_ID is always this phone's own id, while
 * DEVICE_ID_TOBE_LOCKED names the Device being changed. A 500 reply is reported as refusing to
 * deactivate the last active device. Every other status logs the new status and ends in "Success".
 */
public static String updateDeviceStatus(String status, Context context, Device device) throws Exception{
	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

	InputStream content = null;
	try	{
		resolveGatewayHost(context);
		nodeDatabase = DatabaseHelper.getInstance(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/device_status_update";
		sUrl += "?DEVICE_STATUS="+URLEncoder.encode(status,"UTF-8");
		sUrl += "&DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
		sUrl += "&DEVICE_ID_TOBE_LOCKED="+URLEncoder.encode(device.getDeviceId(),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
	    HttpGet httpGet = new HttpGet(URI.create(sUrl));
	    HttpResponse httpResponse = httpClient.execute(httpGet);
	    HttpEntity httpEntity = httpResponse.getEntity();
	    String inputData = null;
	    int statusCode = httpResponse.getStatusLine().getStatusCode();
	    content = httpEntity.getContent();
	    inputData = content.toString();
	    if (statusCode == 500){
	    	throw new Exception("This is the last device active, can't deactivate this!!!");
		} else {
			Log.i("DEVICE_STATUS: ",status);
		}
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}	
	return "Success";
	
}
	
	
/**
 * Downloads the gateway's event log for one calendar day and appends one EventLogItem per entry to
 * the caller's list, returning that same list. It returns null when no response body was obtained,
 * which happens when a protocol or I/O error other than refusal or timeout was logged without
 * being rethrown. The HTTP status is only logged, so a body sent with an error status is still
 * parsed.
 */
public static List fetchEventLogs(Context context, Calendar logDate, List<EventLogItem> logList) throws Exception{
	List result = null;
	InputStream content = null;
	JSONObject jsonObject = null;
	try	{
		resolveGatewayHost(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		// Calendar.MONTH counts from zero, so 1 is added. Month index 2 with day 5 becomes -03-05
		// after the two-digit padding, which gives the yyyy-MM-dd form sent as LOG_DATE.
		int month = logDate.get(Calendar.MONTH)+1;
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/eventlogs";
		sUrl += "?LOG_DATE="+URLEncoder.encode(logDate.get(Calendar.YEAR)+"-"+String.format("%02d", month)+"-"+String.format("%02d", logDate.get(Calendar.DATE)),"UTF-8");
		sUrl += "&DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
		// HttpGet(String) parses the URL itself. Like the URI.create form used elsewhere, it needs
		// the query to be URL-encoded already, as it is above.
		HttpGet httpGet = new HttpGet(sUrl);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
		HttpEntity httpEntity = httpResponse.getEntity();
		content = httpEntity.getContent();	    
	    
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}	
	
    // From here on the stream is read outside the guarded block, so an exception thrown by
    // readStream goes straight to the caller without the logging above.
    if (content != null) {
    	String inputData = readStream(content);
    	
        if (inputData != null) {
        	try	{
        		// If the body is not a JSON object, jsonObject stays null. The getJSONArray call
        		// below then throws NullPointerException, and the generic catch handles it by
        		// clearing the list.
        		jsonObject = new JSONObject(inputData);
        	} catch (JSONException e) {
        		
        		Log.e("JSON Parser", "Error parsing data " + e.toString());
        		e.getMessage();
        		Log.e("MyHomeAutomate",e.getMessage(),e);
        	}

            nodeDatabase = DatabaseHelper.getInstance(context);
         	
            try {
        		JSONArray eventLogs = null;
        		// Entries come from the EVENTLOG array. Each entry must carry all ten keys read
        		// below, because getString throws JSONException for a missing key.
        		eventLogs = jsonObject.getJSONArray("EVENTLOG");	    
        		for (int i = 0; i < eventLogs.length(); i++) {
        			JSONObject src = eventLogs.getJSONObject(i);
        		 
                        // Several JSON keys are stored through setters with different names:
                        // LOG_ID goes to setDeviceId, EVENT_VALUE to setIpAddress, DEVICE_ID to
                        // setPort, SWITCHDESCRIPTION to setNodeId and ACTIONTYPE to setState. Code
                        // that reads these items must follow the same mapping.
                        EventLogItem eventLog = new EventLogItem();
                        eventLog.setDeviceId(src.getString("LOG_ID"));
                        eventLog.setName(src.getString("DEVICE_NAME"));
                        eventLog.setIpAddress(src.getString("EVENT_VALUE"));
                        eventLog.setPort(src.getString("DEVICE_ID"));                        
                        eventLog.setDeviceType(src.getString("DEVICE_TYPE"));                        
                        eventLog.setTimestamp(src.getString("_timestamp"));                        
                        eventLog.setSwitchId(src.getString("SWITCHID"));
                        eventLog.setNodeId(src.getString("SWITCHDESCRIPTION"));
                        eventLog.setState(src.getString("ACTIONTYPE"));
                        eventLog.setType(src.getString("EVENT_TYPE"));
                         
                        logList.add(eventLog);
                          
                    }
                } 
            catch (JSONException e)
                {
                    e.printStackTrace();
                    e.getMessage();
                    // On any failure while parsing, the whole list is cleared, including items the
                    // caller had put in before the call. The caller therefore gets either every
                    // entry or an empty list.
                    logList.clear();
                    Log.e("MyHomeAutomate",e.getMessage(),e);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                    logList.clear();
                    Log.e("MyHomeAutomate",e.getMessage(),e);
                    
                }
            // The result is the caller's own list instance, not a copy.
            result = logList;
        }
    }
    
    return result;
}
	
/**
 * Fetches all schedules from the gateway, builds each one with Schedule.fromJson and appends it to
 * the caller's list, which is also returned. A null return means no response body was obtained.
 * Unlike fetchEventLogs, a failure part-way keeps the schedules already appended.
 */
public static List fetchSchedules(Context context, List<Schedule> scheduleList) throws Exception{
	InputStream content = null;
	JSONObject jsonObject = null;
	try	{
		resolveGatewayHost(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/get_schedule";
		sUrl += "?DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(sUrl);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
		HttpEntity httpEntity = httpResponse.getEntity();
		content = httpEntity.getContent();	    
	    
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}	
	
    if (content == null) {
    	return null;
    }
    
    String inputData = readStream(content);
    
    // the response is either an object holding "schedule" or a bare array
    JSONArray schedules = null;
    try	{
    	jsonObject = new JSONObject(inputData);
    } catch (JSONException e) {
    	
    	Log.e("JSON Parser", "Error parsing data " + e.toString());
    	e.getMessage();
    	try	{
    		// The text is tried as a bare array only when the object parse fails. If both parses
    		// fail, schedules and jsonObject are both null. The NullPointerException from the
    		// getJSONArray call below is then caught by the generic handler, and the list comes
    		// back unchanged.
    		schedules = new JSONArray(inputData);
    	} catch (JSONException e1) {
    		e1.printStackTrace();
    	}
    	Log.e("MyHomeAutomate",e.getMessage(),e);
    }
    
    try {
    	// A bare-array reply is used as is. Otherwise the array under the key schedule is taken,
    	// and a missing key throws JSONException before any schedule is added.
    	if (schedules == null){
    		schedules = jsonObject.getJSONArray("schedule");
    	}
    	for (int i = 0; i < schedules.length(); i++) {
    		
    		JSONObject src = schedules.getJSONObject(i);
    		Schedule schedule = new Schedule();
    		schedule.fromJson(src);
    		
    		scheduleList.add(schedule);
    		
    	}
    }
    catch (JSONException e)
    {
    	e.printStackTrace();
    	e.getMessage();
    	Log.e("MyHomeAutomate",e.getMessage(),e);
    }
    catch (Exception e) {
    	e.printStackTrace();
    	e.getMessage();
    	Log.e("MyHomeAutomate",e.getMessage(),e);
    	
    }
    
    return scheduleList;
}
	
/**
 * Posts the member to add_groupmember as an application/xml body built by buildGroupMemberXml,
 * with this phone's id in the query. The status code is only logged, so no HTTP status makes this
 * method throw. Only transport errors and XML-building errors are rethrown.
 */
public static void addGroupMember(Context context, Member member) throws Exception{
	try	{
		resolveGatewayHost(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/add_groupmember";
		sUrl += "?DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
			
		HttpPost httpPost = new HttpPost(URI.create(sUrl));
		httpPost.setHeader("Content-type", "application/xml");
		String xmlMessage = buildGroupMemberXml(member);
		// The body is encoded as UTF-8, while the Content-type header set above carries no charset
		// parameter.
		StringEntity postEntity = new StringEntity(xmlMessage,"UTF-8");
		httpPost.setEntity(postEntity);
		HttpResponse httpResponse = httpClient.execute(httpPost);

		Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
		
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}	
}
/**
 * Registers a Device by posting its XML from buildDeviceXml to the device path. As in
 * addGroupMember, the reply status is logged and never checked.
 */
public static void addDevice(Context context, Device device) throws Exception{
	try	{
		resolveGatewayHost(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/device";
		sUrl += "?DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
			
		HttpPost httpPost = new HttpPost(URI.create(sUrl));
		httpPost.setHeader("Content-type", "application/xml");
		String xmlMessage = buildDeviceXml(device);
		StringEntity postEntity = new StringEntity(xmlMessage,"UTF-8");
		httpPost.setEntity(postEntity);
		HttpResponse httpResponse = httpClient.execute(httpPost);
		
		Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
		
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}	
}


    /**
     * Fetches every node with its current status from the gateway, records the HTTP status in
     * lastStatusCode and passes the body to parseNodes. It returns how many rows parseNodes
     * handled. dbSave is passed straight through and decides whether the stored node rows are
     * rebuilt. A missing body gives 0.
     */
    public static int fetchNodeList(Context context, boolean dbSave) throws Exception{
	String inputData = "";
	InputStream content = null;
	try	{
		resolveGatewayHost(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/nodelistandstatus";
		sUrl += "?DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(sUrl);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		lastStatusCode = new  Integer(httpResponse.getStatusLine().getStatusCode());
		HttpEntity httpEntity = httpResponse.getEntity();
		content = httpEntity.getContent();
		
		// a 500 reply carries "code:message"; codes above 9000 are reported to the caller
		if (lastStatusCode == 500){
			// readStream leaves a trailing newline. For a reply 9001:Busy the parts are 9001 and
			// "Busy\n"; 9001 is above 9000, so an Exception carrying the full text is thrown and
			// the generic catch rethrows it. A prefix that is not a number makes parseInt throw
			// NumberFormatException, which the same catch rethrows.
			String errorData = readStream(content);
			String[] statusCode = splitAddress(errorData);
			int profileCode = Integer.parseInt(statusCode[0]);
			if (profileCode > 9000){
				throw new Exception(errorData);
			}
		}
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}
	
	// Content is null only when a logged, non-rethrown error ended the request, and that case is
	// reported as 0 nodes.
	if (content == null) return 0;
	
        try {
        	// If reading throws IOException, inputData keeps its initial empty string. parseNodes
        	// cannot parse the empty string and returns 0.
        	inputData = readStream(content);
		} 
        catch (IOException e) {
			e.printStackTrace();
		}
    	
        return parseNodes(inputData, dbSave, context);
	}
    
    /**
     * Sends a toggle over the open gateway socket as ACTION=address|gatewayId|newState. newState
     * is OFF when the node's state is exactly ON, and ON for any other text, including on. Address
     * 5, gateway id S1 and state OFF give ACTION=5|S1|ON. getState() must be non-null, or equals
     * throws NullPointerException.
     */
    static private void sendAction(LocationItem node, Context context){
		String newState;
		if (node.getState().equals("ON"))
			newState = "OFF";
		else
			newState = "ON";
		String action = "ACTION="+node.getAddress()+"|"+node.getGatewayId()+"|"+newState;
		
		App.gatewayConnection.send(action);
	}
	
    /**
     * Asks the gateway over the socket for the status of every node with READ=ALL. Nothing is read
     * back here; the method returns as soon as send is called.
     */
    static private void requestAllStatus(Context context, boolean isDBNeeded){
		App.gatewayConnection.send("READ=ALL");
	}

    /**
     * Builds the same toggle as sendAction with a fourth field from currentTimestamp(), for
     * example ACTION=5|S1|ON| followed by the local yyyy-MM-dd HH:mm:ss time. turnSwitchOn uses
     * this form and turnSwitchOff the plain one.
     */
    static private void sendTimedAction(LocationItem node, Context context){
		String newState;
		if (node.getState().equals("ON"))
			newState = "OFF";
		else
			newState = "ON";
		String action = "ACTION="+node.getAddress()+"|"+node.getGatewayId()+"|"+newState+"|"+currentTimestamp();
		
		App.gatewayConnection.send(action);
	}
    
    /**
     * Splits on every colon with String.split, which drops trailing empty parts. 9001:Busy gives
     * two parts, 9001:a:b gives three, and 9001: gives just one.
     */
    public static String[] splitAddress(String value)
    {
    	return value.split(":");
    }

	    /**
	     * Stores the gateway's node list in the local database and returns how many rows were
	     * handled before stopping. The text may be an object holding a node array or a bare array.
	     * When dbsave is true, each row's master data is saved again. Node state is saved for
	     * every row whatever dbsave is. If the text is neither shape, the NullPointerException
	     * from the lookup below is caught by the generic handler and 0 is returned.
	     */
	    static public int parseNodes(String nodeStatus, boolean dbsave, Context context)
	{
    	JSONObject jsonObject = null;
    	JSONArray nodeList = null;
		try	{
			jsonObject = new JSONObject(nodeStatus);
		} catch (JSONException e) {
			
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			e.getMessage();
			try	{
				nodeList = new JSONArray(nodeStatus);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Log.e("MyHomeAutomate",e.getMessage(),e);
		}
        int nodeCount = 0;
    	try
        {
    		if (nodeList == null){
    			nodeList = jsonObject.getJSONArray("node");    			
    		}
            nodeDatabase = DatabaseHelper.getInstance(context);
            // The delete runs only when dbsave is set and rows exist, so an empty node list never
            // wipes the previously saved nodes.
            if (dbsave && nodeList.length() > 0){
    			nodeDatabase.deleteAllNodes();
    		}
            
            // nodeCount is both the loop index and the result. If row index 1 of three lacks a key
            // such as PORT, getString throws after row 0 is saved, and 1 is returned.
            // deleteAllNodes has run by then, so the table holds only the rows before the failure.
            for (nodeCount = 0; nodeCount < nodeList.length(); nodeCount++) {
                JSONObject src = nodeList.getJSONObject(nodeCount);
                String gatewayId = src.getString("SWITCHID");
                String nodeId = src.getString("NODEID");
                String description = src.getString("DESCRIPTION");
                String address = src.getString("IP_ADDRESS");
                String type = src.getString("NODETYPE");
                String port = src.getString("PORT");
                String ssid = src.getString("SSID");
                String switchDescription = src.getString("SWITCHDESCRIPTION");
                String dimmable = src.getString("DIMMABLE");
 
                if (dbsave)
                	nodeDatabase.saveNodeMaster(nodeId,description, type,address,port,ssid,gatewayId, switchDescription, dimmable);
                
                // STATUS and LTIMESTAMP are read after the master row is saved. A row missing only
                // these keys keeps its master data but gets no state entry.
                String state = src.getString("STATUS");                
                String timestamp = src.getString("LTIMESTAMP");
                
                nodeDatabase.saveNodeState(nodeId,gatewayId,state, timestamp);                
                  
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            e.getMessage();
            Log.e("MyHomeAutomate",e.getMessage(),e);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            Log.e("MyHomeAutomate",e.getMessage(),e);
            
        }
        
        return nodeCount;
	}
    
        
        /**
         * Switches one node on through the gateway's HTTP path; turnSwitchOn uses it when no
         * socket is open. The node's address goes in NODEID and its gateway id in SWITCHID, along
         * with this phone's id and a local timestamp. The HTTP status is returned as received,
         * whether 200, 500 or anything else.
         */
        private static int lightOn(LocationItem node,Context context) throws Exception{
        	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

			int statusCode = 0;
			try	{
				resolveGatewayHost(context);
				nodeDatabase = DatabaseHelper.getInstance(context);
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				
				String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/lighton";
				sUrl += "?NODEID="+URLEncoder.encode(node.getAddress(),"UTF-8");
				sUrl += "&SWITCHID="+URLEncoder.encode(node.getGatewayId(),"UTF-8");
				sUrl += "&DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
				// TIMESTAMP is the phone's local time in yyyy-MM-dd HH:mm:ss form. URL encoding
				// turns the space into + and each colon into %3A.
				sUrl += "&TIMESTAMP="+URLEncoder.encode(currentTimestamp(),"UTF-8");
					
				DefaultHttpClient httpClient = createHttpClient();
				HttpGet httpGet = new HttpGet(URI.create(sUrl));
					
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				statusCode = httpResponse.getStatusLine().getStatusCode();
				// Only lightOn and lightOff shut the client's connection manager down after the
				// call, which closes its connections. The status was read before this, so the
				// returned value is unaffected.
				httpClient.getConnectionManager().shutdown();
				Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
			}catch (HttpHostConnectException connectionError){
				
				connectionError.printStackTrace();
				connectionError.getMessage();
				Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
				HomeNetwork.checkHomeNetwork(context,true);
				throw connectionError;
						
			}
			catch (ConnectTimeoutException e) {
				Log.e("MyHomeAutomate", e.getMessage(), e);
				HomeNetwork.checkHomeNetwork(context,true);
				throw e;
			}
			catch (UnsupportedEncodingException e){
				e.printStackTrace();
				e.getMessage();
				Log.e("MyHomeAutomate",e.getMessage(),e);
			}
			catch (ClientProtocolException e){
				e.printStackTrace();
				e.getMessage();
				Log.e("MyHomeAutomate",e.getMessage(),e);
				throw e;
			}
			catch (IOException e){
				e.printStackTrace();
				e.getMessage();
				Log.e("MyHomeAutomate",e.getMessage(),e);
				throw e;
			}
			catch (Exception e){
				e.printStackTrace();
				e.getMessage();
				Log.e("MyHomeAutomate",e.getMessage(),e);
				
				throw e;
				
			}	
			
			return statusCode;
        }
        
        /**
         * Mirror of lightOn against the lightoff path, used by turnSwitchOff when the socket is
         * closed. It returns the raw HTTP status the same way.
         */
        private static int lightOff(LocationItem node, Context context) throws Exception{
        	
        	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

			int statusCode = 0;
			try	{
				resolveGatewayHost(context);
				nodeDatabase = DatabaseHelper.getInstance(context);
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				
				String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/lightoff";
				sUrl += "?NODEID="+URLEncoder.encode(node.getAddress(),"UTF-8");
				sUrl += "&SWITCHID="+URLEncoder.encode(node.getGatewayId(),"UTF-8");
				sUrl += "&DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
				sUrl += "&TIMESTAMP="+URLEncoder.encode(currentTimestamp(),"UTF-8");
					
				DefaultHttpClient httpClient = createHttpClient();
				HttpGet httpGet = new HttpGet(URI.create(sUrl));
					
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				statusCode = httpResponse.getStatusLine().getStatusCode();
				httpClient.getConnectionManager().shutdown();
			    Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
			}catch (HttpHostConnectException connectionError){
				
				connectionError.printStackTrace();
				connectionError.getMessage();
				Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
				HomeNetwork.checkHomeNetwork(context,true);
				throw connectionError;
						
			}
			catch (ConnectTimeoutException e) {
				Log.e("MyHomeAutomate", e.getMessage(), e);
				HomeNetwork.checkHomeNetwork(context,true);
				throw e;
			}
			catch (UnsupportedEncodingException e){
				e.printStackTrace();
				e.getMessage();
				Log.e("MyHomeAutomate",e.getMessage(),e);
			}
			catch (ClientProtocolException e){
				e.printStackTrace();
				e.getMessage();
				Log.e("MyHomeAutomate",e.getMessage(),e);
				throw e;
			}
			catch (IOException e){
				e.printStackTrace();
				e.getMessage();
				Log.e("MyHomeAutomate",e.getMessage(),e);
				throw e;
			}
			catch (Exception e){
				e.printStackTrace();
				e.getMessage();
				Log.e("MyHomeAutomate",e.getMessage(),e);
				
				throw e;
				
			}
			
			return statusCode;
        	
        }


/**
 * Chooses the transport. With an open gateway socket, the timed toggle is sent and 0 is returned
 * because no status is available. Otherwise lightOn's HTTP status is returned. On the socket path
 * the state sent is the opposite of node.getState(), as sendTimedAction computes it, rather than a
 * fixed ON.
 */
public static int turnSwitchOn(LocationItem node, Context context) throws Exception{
	if (App.gatewayConnection != null && App.gatewayConnection.isOpen()){
		sendTimedAction(node,context);
	} else {
		return lightOn(node,context);
	}
	return 0;
}

/**
 * Makes the same choice as turnSwitchOn, but the socket path sends the plain toggle from
 * sendAction and the HTTP path calls lightOff. A return of 0 again means the socket was used.
 */
public static int turnSwitchOff(LocationItem node, Context context) throws Exception{
	if (App.gatewayConnection != null && App.gatewayConnection.isOpen()){
		sendAction(node,context);
	} else {
		return lightOff(node,context);
	}
	return 0;
}

/**
 * A new SimpleDateFormat is made on each call, so no formatter state is shared between callers.
 * The time uses the device's default time zone.
 */
private static String currentTimestamp(){
	SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Calendar mCal = Calendar.getInstance();
	
	return mDateFormat.format(mCal.getTime());
}

/**
 * Refreshes node data. When the database must be rebuilt, the HTTP fetch always runs so the rows
 * can be saved. Otherwise an open socket gets READ=ALL and the method returns 0 at once. Only when
 * there is no socket does it fall back to the HTTP fetch without rebuilding the saved node rows.
 * The return value counts rows only on the HTTP paths.
 */
public static int syncNodes(Context context, boolean isDBNeeded) throws Exception {
	
	int updatedItems = 0;
	
	if (isDBNeeded){
		updatedItems = fetchNodeList(context, isDBNeeded);
	} else {
		if (App.gatewayConnection != null && App.gatewayConnection.isOpen()){
			 requestAllStatus(context, isDBNeeded);
		} else {
			updatedItems = fetchNodeList( context, isDBNeeded);
		}
	}
	
	return updatedItems;
}
/**
 * Sends one GET to alllightson covering every node at once. The status is returned as received, so
 * 500 or 404 is passed back rather than thrown.
 */
public static int allLightsOn(Context context) throws Exception {
	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
    
	int statusCode = 0;
	try	{
		resolveGatewayHost(context);
		nodeDatabase = DatabaseHelper.getInstance(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/alllightson";
		sUrl += "?DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(URI.create(sUrl));
			
		HttpResponse httpResponse = httpClient.execute(httpGet);
		HttpEntity httpEntity = httpResponse.getEntity();
		statusCode = httpResponse.getStatusLine().getStatusCode();
		Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}
	
	return statusCode;
	
}

/**
 * Counterpart of allLightsOn for the alllightsoff path, with the same status handling.
 */
public static int allLightsOff(Context context) throws Exception {
	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
 
	int statusCode = 0;
	try	{
		resolveGatewayHost(context);
		nodeDatabase = DatabaseHelper.getInstance(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/alllightsoff";
		sUrl += "?DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(URI.create(sUrl));
			
		HttpResponse httpResponse = httpClient.execute(httpGet);
		HttpEntity httpEntity = httpResponse.getEntity();
		statusCode = httpResponse.getStatusLine().getStatusCode();
		Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}
	
	return statusCode;
	
}

/**
 * Reloads the gateway address on every call through HomeNetwork.loadHomeAddress(context, false),
 * stores it in the shared gatewayHost and returns it. IOException and XmlPullParserException are
 * wrapped in a plain Exception with the original as cause. The wrapper is no longer an
 * IOException, so callers' IOException and connection catches do not match it. Their generic catch
 * rethrows it without running checkHomeNetwork.
 */
public static String resolveGatewayHost(Context context) throws Exception {
	try {
		gatewayHost = HomeNetwork.loadHomeAddress(context, false);
	} catch (IOException e) {
		e.printStackTrace();
		Exception exception = new Exception(e);
		throw exception;
	} catch (XmlPullParserException e) {
		e.printStackTrace();
		Exception exception = new Exception(e);
		throw exception;
	}
	return gatewayHost;
}

/**
 * Asks a separate address server for the gateway's address under App.homeId, stores the JSON
 * ipaddress value in App.gatewayName and returns it. A null homeId throws IOException before any
 * request is made. A missing body or unparseable JSON returns null. Unlike the gateway calls,
 * connection failures here do not run checkHomeNetwork.
 */
public static String fetchIpAddress(Context context) throws Exception {
	String gatewayName = null;
	if (App.homeId == null){
		throw new IOException("HomeID is null!!");
	}
		
	InputStream content = null;
	try	{
		
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		// The server host is read from the dynIpServer preference on every call, with a default
		// built into the code when the preference is unset. A changed preference therefore applies
		// to the next lookup.
		String sUrl = "http://"+PreferenceManager.getDefaultSharedPreferences(context).getString("dynIpServer", "203.0.113.10")+":8080/DynIPManager/dynip/ipmanager/getip";
		sUrl += "?HOMEID="+URLEncoder.encode(App.homeId,"UTF-8");
		sUrl += "&DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(sUrl);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		HttpEntity httpEntity = httpResponse.getEntity();
		content = httpEntity.getContent();
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}
	
	if (content == null) return gatewayName;
	
    String inputData = readStream(content);
    try	{
		// get throws JSONException when ipaddress is absent, and App.gatewayName then keeps its
		// previous value. toString() turns a numeric or other non-string value into text.
		App.gatewayName = new JSONObject(inputData).get("ipaddress").toString();
		gatewayName = App.gatewayName;
	} catch (JSONException e) {
		
		Log.e("JSON Parser", "Error parsing data " + e.toString());
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	return gatewayName;
}

/**
 * Reads the home id and two network names from the gateway's getmasterdata path, using
 * App.gatewayMac as the host instead of gatewayHost. It saves them to App fields and the database.
 * It always returns null, so the results are visible only through App.homeId, App.wifiSsid1,
 * App.wifiSsid2 and the saved master data.
 */
public static String fetchMasterData(Context context) throws Exception {
	
	InputStream content = null;
	try	{
		
		// When App.gatewayMac is unset, HomeNetwork.readSsidAddress is called first, before
		// App.gatewayMac is put into the URL.
		if (App.gatewayMac == null || App.gatewayMac == ""){
			HomeNetwork.readSsidAddress(context);
		}
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+App.gatewayMac+":8080/MyHomeAutomate/paddy/node-master/getmasterdata";
		sUrl += "?DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(sUrl);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		HttpEntity httpEntity = httpResponse.getEntity();
		content = httpEntity.getContent();
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}
	
	if (content != null){
        
    	String inputData = readStream(content);
        
    	// The reply is pipe-separated. Trimming removes readStream's trailing newline, and limit
    	// -1 keeps empty fields. H1|NetA| therefore gives three parts with an empty second network
    	// name, while H1|NetA gives two parts and throws with the trimmed reply as its message.
    	String[] data = inputData.trim().split("\\|", -1);
    	if (data.length < 3) {
    		throw new Exception(inputData.trim());
    	}
        // The App fields are set before the database write, so if saveMasterData throws, memory
        // already holds the new values.
        App.homeId = data[0];
        App.wifiSsid1 = data[1];
        App.wifiSsid2 = data[2];
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        db.saveMasterData(App.homeId, App.wifiSsid1, App.wifiSsid2);
	}
    
    return null;
	
}

/**
 * Fetches the connected group's members, builds each with Member.fromJson and appends it to the
 * caller's list, which is returned. A null return means no body was received. The connected_group
 * key may hold an array of members or a single member object, and both shapes are handled below.
 */
public static List fetchConnectedGroups(Context context, List<Member> memberList) throws Exception{
	InputStream content = null;
	JSONObject jsonObject = null;
	try	{
		resolveGatewayHost(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/get_connected_group";
		sUrl += "?DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(sUrl);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
		HttpEntity httpEntity = httpResponse.getEntity();
		content = httpEntity.getContent();	    
	    
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}
	
    if (content == null) {
    	return null;
    }
    
    String inputData = readStream(content);
    
  	try {
        jsonObject = new JSONObject(inputData);
	} 
     catch (JSONException e) {
        		
        Log.e("JSON Parser", "Error parsing data " + e.toString());
        e.getMessage();
        Log.e("MyHomeAutomate",e.getMessage(),e);
     }
     
  	// a single member comes as an object instead of an array
  	JSONArray connGroups = null;
    JSONObject object = null;
    try {
    	connGroups = jsonObject.getJSONArray("connected_group");    	
    }
    catch (JSONException e) {
        	
    	e.printStackTrace();
        e.getMessage();
        Log.e("MyHomeAutomate",e.getMessage(),e);
        // A failed getJSONArray is taken to mean a single object. If the key holds neither shape,
        // getJSONObject throws JSONException here, outside any handler in this method, so the
        // caller receives it.
        object = jsonObject.getJSONObject("connected_group");
    }
    
    try {            
		if (connGroups != null){
			connGroups = jsonObject.getJSONArray("connected_group");
			for (int i = 0; i < connGroups.length(); i++) {
			
				JSONObject src = connGroups.getJSONObject(i);
				Member member = new Member();
				member.fromJson(src);
                        
				memberList.add(member);
                          
			}
		} else {
			Member member = new Member();
			member.fromJson(object);
                    
			memberList.add(member);
		}
		
		
    } catch (JSONException e) {
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
    }
    catch (Exception e) {
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
    }
    
    return memberList;
}

/**
 * Follows the same shape as fetchConnectedGroups for the device key. An array yields one Device
 * per element and a single object yields one Device. The filled caller list is returned, or null
 * when no body arrived.
 */
public static List fetchDevices(Context context, List<Device> deviceList) throws Exception{
	InputStream content = null;
	JSONObject jsonObject = null;
	try	{
		resolveGatewayHost(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/get_devices";
		sUrl += "?DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(sUrl);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
		HttpEntity httpEntity = httpResponse.getEntity();
		content = httpEntity.getContent();	    
	    
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}	
	
    if (content == null) {
    	return null;
    }
    
    String inputData = readStream(content);
    
  	try {
        jsonObject = new JSONObject(inputData);
	} 
     catch (JSONException e) {
        		
        Log.e("JSON Parser", "Error parsing data " + e.toString());
        e.getMessage();
        Log.e("MyHomeAutomate",e.getMessage(),e);
     }
     
  	// a single device comes as an object instead of an array
  	JSONArray devices = null;
    JSONObject object = null;
    try {
    	devices = jsonObject.getJSONArray("device");    	
    }
    catch (JSONException e) {
        	
    	e.printStackTrace();
        e.getMessage();
        Log.e("MyHomeAutomate",e.getMessage(),e);
        object = jsonObject.getJSONObject("device");
        devices = null;
    }
    
    try {            
		if (devices != null){
        	devices = jsonObject.getJSONArray("device");
			for (int i = 0; i < devices.length(); i++) {
			
				JSONObject src = devices.getJSONObject(i);
				Device device = new Device();
				device.fromJson(src);
                        
				deviceList.add(device);
                          
			}
		} else {
			Device device = new Device();
			device.fromJson(object);
                    
			deviceList.add(device);
		}
		
		
    } catch (JSONException e) {
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
    }
    catch (Exception e) {
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
    }
    
    return deviceList;
}


/**
 * Removes the phone identified by mobileDeviceId from the gateway, while DEVICE_ID still names the
 * phone making the request. Only status 500 throws; any other status ends in "Success".
 */
public static String deleteDevice(String mobileDeviceId, Context context) throws Exception{
	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

	try	{
		resolveGatewayHost(context);
		nodeDatabase = DatabaseHelper.getInstance(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/delete_device";
		sUrl += "?MOBILE_DEVICE_ID="+URLEncoder.encode(mobileDeviceId,"UTF-8");
		sUrl += "&DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");

		DefaultHttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(URI.create(sUrl));
		HttpResponse httpResponse = httpClient.execute(httpGet);

		HttpEntity httpEntity = httpResponse.getEntity();
		
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode == 500){
	    	throw new Exception("Deletion of mobile device is failed!!!");
		} 
		
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}
	
	
	return "Success";
	
}

/**
 * Makes a fresh DefaultHttpClient for each request, with a 5000 ms limit on opening the TCP
 * connection. That limit is what produces the ConnectTimeoutException the callers handle. No
 * socket read timeout is set here.
 */
private static DefaultHttpClient createHttpClient(){
	BasicHttpParams params = new BasicHttpParams();
	HttpConnectionParams.setConnectionTimeout(params, 5000);
	DefaultHttpClient httpClient = new DefaultHttpClient();
	httpClient.setParams(params);
	
	return httpClient;
}

/**
 * Posts the same member XML as addGroupMember, but to delete_groupmember. The member is carried
 * only in the XML body, and the reply status is only logged.
 */
public static void deleteGroupMember(Context context, Member member) throws Exception{
	try	{
		resolveGatewayHost(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/delete_groupmember";
		sUrl += "?DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
			
		HttpPost httpPost = new HttpPost(URI.create(sUrl));
		httpPost.setHeader("Content-type", "application/xml");
		String xmlMessage = buildGroupMemberXml(member);
		StringEntity postEntity = new StringEntity(xmlMessage,"UTF-8");
		httpPost.setEntity(postEntity);
		HttpResponse httpResponse = httpClient.execute(httpPost);

		Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
		
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}	
}

/**
 * Posts a new schedule as XML. nodeDatabase is assigned before buildScheduleXml runs because that
 * builder reads it to look up the node id; moved below the build, it would still be null on a
 * first call. The reply status is only logged.
 */
public static void addSchedule(Context context, Schedule schedule) throws Exception{
	try	{
		resolveGatewayHost(context);
		nodeDatabase = DatabaseHelper.getInstance(context);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String sUrl = "http://"+gatewayHost+":8080/MyHomeAutomate/paddy/node-master/schedule";
		sUrl += "?DEVICE_ID="+URLEncoder.encode(HomeNetwork.getAndroidId(context),"UTF-8");
			
		DefaultHttpClient httpClient = createHttpClient();
			
		HttpPost httpPost = new HttpPost(URI.create(sUrl));
		httpPost.setHeader("Content-type", "application/xml");
		String xmlMessage = buildScheduleXml(schedule);
		StringEntity postEntity = new StringEntity(xmlMessage,"UTF-8");
		httpPost.setEntity(postEntity);
		HttpResponse httpResponse = httpClient.execute(httpPost);

		Log.i("status code ",String.valueOf(httpResponse.getStatusLine().getStatusCode()));
		
	}catch (HttpHostConnectException connectionError){
		
		connectionError.printStackTrace();
		connectionError.getMessage();
		Log.e("MyHomeAutomate",connectionError.getMessage(),connectionError);
		HomeNetwork.checkHomeNetwork(context,true);
		throw connectionError;
				
	}
	catch (ConnectTimeoutException e) {
		Log.e("MyHomeAutomate", e.getMessage(), e);
		HomeNetwork.checkHomeNetwork(context,true);
		throw e;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
	}
	catch (ClientProtocolException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (IOException e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		throw e;
	}
	catch (Exception e){
		e.printStackTrace();
		e.getMessage();
		Log.e("MyHomeAutomate",e.getMessage(),e);
		
		throw e;
		
	}	
}

}
