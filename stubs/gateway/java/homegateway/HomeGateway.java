/*
 * Plain stand-in for the home gateway, the server that commands the home's switches and sensors;
 * it is not a rebuild of it. It keeps the home in memory, loaded from a seed file
 * (stubs/gateway/seed.json unless a file is named as the argument), and answers what the app asks
 * of it on 127.0.0.1: HTTP and the WebSocket /MyHomeAutomate/websocket/myhome on port 8080,
 * IP_SEARCH discovery on UDP port 6755. Every switch change is logged as an event and pushed to
 * every WebSocket client as "node|switch|STATE"; each line typed on standard input goes to every
 * client as it is.
 */
package homegateway;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import fi.iki.elonen.NanoWSD;

public class HomeGateway extends NanoWSD {

    public static final String HOST = "127.0.0.1";
    public static final String DEFAULT_SEED = "stubs/gateway/seed.json";
    static final String NODE_MASTER = "/MyHomeAutomate/paddy/node-master/";
    static final String DYN_IP = "/DynIPManager/dynip/ipmanager/getip";

    private final String seedFile;
    private final List<Client> clients = new CopyOnWriteArrayList<Client>();
    private JSONObject home;
    private int nextId;
    private DatagramSocket discovery;

    public HomeGateway(String seedFile) throws Exception {
        super(HOST, 8080);
        this.seedFile = seedFile;
        reset();
    }

    /** Starts HTTP, the WebSocket and discovery. */
    public static HomeGateway launch(String seedFile) throws Exception {
        HomeGateway gateway = new HomeGateway(seedFile);
        gateway.start(0, true);
        gateway.discovery = new DatagramSocket(new InetSocketAddress(HOST, 6755));
        Thread answerer = new Thread(gateway::answerDiscovery, "gateway-discovery");
        answerer.setDaemon(true);
        answerer.start();
        return gateway;
    }

    @Override
    public void stop() {
        super.stop();
        if (discovery != null) {
            discovery.close();
        }
    }

    /** Reloads the seed and drops every WebSocket client. */
    public synchronized void reset() throws Exception {
        home = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        nextId = 100;
        String now = now();
        JSONArray nodes = home.getJSONArray("nodes");
        for (int i = 0; i < nodes.length(); i++) {
            nodes.getJSONObject(i).put("LTIMESTAMP", now);
        }
        JSONArray events = home.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, event.getInt("DAY"));
            event.put("_timestamp", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + event.getString("TIME"));
            event.put("LOG_ID", String.valueOf(nextId++));
        }
        dropClients();
    }

    /** Closes every WebSocket connection, as when the gateway restarts. */
    public void dropClients() {
        for (Client client : clients) {
            try {
                client.close(WebSocketFrame.CloseCode.GoingAway, "restart", false);
            } catch (IOException e) {
                // already gone
            }
        }
        clients.clear();
    }

    /** The live state; change it only while holding the gateway's lock. */
    public JSONObject home() {
        return home;
    }

    /** Sends the text to every WebSocket client. */
    public void broadcast(String text) {
        for (Client client : clients) {
            try {
                client.send(text);
            } catch (IOException e) {
                clients.remove(client);
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    private void answerDiscovery() {
        byte[] buffer = new byte[256];
        while (!discovery.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                discovery.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8).trim();
                if (text.equals("IP_SEARCH")) {
                    byte[] answer = "MYHOME_GATEWAY".getBytes(StandardCharsets.UTF_8);
                    discovery.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed, or a bad datagram: go on until closed
            }
        }
    }

    /** A refused request: HTTP 500 with "code:message". */
    static class Refused extends Exception {
        Refused(String codeAndMessage) {
            super(codeAndMessage);
        }
    }

    private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static void remove(JSONArray list, JSONObject item) {
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i) == item) {
                list.remove(i);
                return;
            }
        }
    }

    private JSONObject findSwitch(String nodeId, String switchId) throws JSONException, Refused {
        JSONArray nodes = home.getJSONArray("nodes");
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            if (node.getString("SWITCHID").equals(switchId) && (nodeId == null || node.getString("NODEID").equals(nodeId))) {
                return node;
            }
        }
        throw new Refused("8001:No switch " + switchId);
    }

    /** Switches, logs the event and tells every client. */
    private void setSwitch(JSONObject node, String state, String time, String by) throws JSONException {
        node.put("STATUS", state);
        node.put("LTIMESTAMP", time);
        JSONObject event = new JSONObject();
        event.put("LOG_ID", String.valueOf(nextId++));
        event.put("EVENT_TYPE", "SWITCH");
        event.put("DEVICE_TYPE", node.getString("NODETYPE"));
        event.put("DEVICE_NAME", node.getString("SWITCHDESCRIPTION") + " turned " + state);
        event.put("EVENT_VALUE", state);
        event.put("DEVICE_ID", by);
        event.put("SWITCHID", node.getString("SWITCHID"));
        event.put("SWITCHDESCRIPTION", node.getString("SWITCHDESCRIPTION"));
        event.put("ACTIONTYPE", state);
        event.put("_timestamp", time);
        home.getJSONArray("events").put(event);
        broadcast(node.getString("NODEID") + "|" + node.getString("SWITCHID") + "|" + state);
    }

    /** One entry comes as an object, as the gateway sends it; more as an array. */
    private static JSONObject listReply(String key, JSONArray list) throws JSONException {
        return new JSONObject().put(key, list.length() == 1 ? list.get(0) : list);
    }

    private static Map<String, String> readXml(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        Map<String, String> fields = new HashMap<String, String>();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                fields.put(children.item(i).getNodeName(), children.item(i).getTextContent());
            }
        }
        return fields;
    }

    private static JSONObject copy(Map<String, String> fields, String... keys) throws JSONException {
        JSONObject item = new JSONObject();
        for (String key : keys) {
            item.put(key, fields.containsKey(key) ? fields.get(key) : "");
        }
        return item;
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        try {
            // The app posts UTF-8 without naming a charset, which parseBody would read as US-ASCII.
            String xml = null;
            if (session.getMethod() == Method.POST) {
                byte[] data = new byte[Integer.parseInt(session.getHeaders().get("content-length"))];
                new DataInputStream(session.getInputStream()).readFully(data);
                xml = new String(data, StandardCharsets.UTF_8);
            }
            Map<String, String> params = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> param : session.getParameters().entrySet()) {
                params.put(param.getKey(), param.getValue().get(0));
            }
            String uri = session.getUri();
            String reply;
            synchronized (this) {
                if (uri.equals(DYN_IP)) {
                    if (!home.getJSONObject("home").getString("HOMEID").equals(params.get("HOMEID"))) {
                        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Unknown home");
                    }
                    reply = new JSONObject().put("ipaddress", HOST).toString();
                } else if (uri.startsWith(NODE_MASTER)) {
                    reply = nodeMaster(uri.substring(NODE_MASTER.length()), params, xml);
                } else {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
                }
            }
            // The app reads every reply as UTF-8, as JSON is sent.
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", reply);
        } catch (Refused refused) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, refused.getMessage());
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "9999:" + e);
        }
    }

    private String nodeMaster(String action, Map<String, String> params, String xml) throws Exception {
        JSONArray nodes = home.getJSONArray("nodes");
        String phone = params.get("DEVICE_ID");
        switch (action) {
            case "nodelistandstatus":
                if (find(home.getJSONArray("devices"), "DEVICEID", phone) == null) {
                    throw new Refused("9001:Device is not registered");
                }
                return new JSONObject().put("node", nodes).toString();
            case "lighton":
            case "lightoff":
                setSwitch(findSwitch(params.get("NODEID"), params.get("SWITCHID")), action.equals("lighton") ? "ON" : "OFF",
                        params.containsKey("TIMESTAMP") ? params.get("TIMESTAMP") : now(), phone);
                return "Success";
            case "alllightson":
            case "alllightsoff":
                for (int i = 0; i < nodes.length(); i++) {
                    if (nodes.getJSONObject(i).getString("NODETYPE").equals("Light")) {
                        setSwitch(nodes.getJSONObject(i), action.equals("alllightson") ? "ON" : "OFF", now(), phone);
                    }
                }
                return "Success";
            case "node_description_update":
                JSONObject described = findSwitch(null, params.get("SWITCH_ID"));
                described.put("SWITCHDESCRIPTION", params.get("SWITCH_DESCRIPTION"));
                described.put("DIMMABLE", params.get("DIMMABLE"));
                return "Success";
            case "safe_mode_update":
                String safeState = params.get("SAFE_STATE");
                if (!"ON".equals(safeState) && !"OFF".equals(safeState)) {
                    throw new Refused("8002:Safe state must be ON or OFF");
                }
                home.put("safeMode", safeState);
                return "Success";
            case "eventlogs":
                JSONArray events = home.getJSONArray("events");
                JSONArray ofDay = new JSONArray();
                for (int i = 0; i < events.length(); i++) {
                    if (events.getJSONObject(i).getString("_timestamp").startsWith(params.get("LOG_DATE"))) {
                        ofDay.put(events.getJSONObject(i));
                    }
                }
                return new JSONObject().put("EVENTLOG", ofDay).toString();
            case "get_schedule":
                return new JSONObject().put("schedule", home.getJSONArray("schedules")).toString();
            case "schedule":
                JSONObject schedule = copy(readXml(xml), "SCHEDULEDESCRIPTION", "ACTIONTYPE", "SWITCHID", "NODEID",
                        "PERIODICITY", "SCHEDULETIME", "DAYOFWEEK", "STATUS");
                schedule.put("SCHEDULEID", String.valueOf(nextId++));
                home.getJSONArray("schedules").put(schedule);
                return "Success";
            case "schedule_status_update":
                known("schedules", "SCHEDULEID", params.get("SCHEDULE_ID_TOBE_LOCKED")).put("STATUS", params.get("SCHEDULE_STATUS"));
                return "Success";
            case "delete_Schedule":
                remove(home.getJSONArray("schedules"), known("schedules", "SCHEDULEID", params.get("SCHEDULE_ID_TOBE_DELETED")));
                return "Success";
            case "get_connected_group":
                return listReply("connected_group", home.getJSONArray("members")).toString();
            case "add_groupmember":
                JSONObject member = copy(readXml(xml), "PERSON_NAME", "EMAIL_ID", "PHONE_NUMBER", "MEMBERID");
                if (member.getString("MEMBERID").isEmpty()) {
                    member.put("MEMBERID", String.valueOf(nextId++));
                    home.getJSONArray("members").put(member);
                } else {
                    JSONObject existing = known("members", "MEMBERID", member.getString("MEMBERID"));
                    existing.put("PERSON_NAME", member.get("PERSON_NAME"));
                    existing.put("EMAIL_ID", member.get("EMAIL_ID"));
                    existing.put("PHONE_NUMBER", member.get("PHONE_NUMBER"));
                }
                return "Success";
            case "delete_groupmember":
                remove(home.getJSONArray("members"), known("members", "MEMBERID", readXml(xml).get("MEMBERID")));
                return "Success";
            case "get_devices":
                return listReply("device", home.getJSONArray("devices")).toString();
            case "device":
                JSONObject device = copy(readXml(xml), "DEVICEID", "DEVICENAME", "DEVICETYPE", "STATUS");
                remove(home.getJSONArray("devices"), find(home.getJSONArray("devices"), "DEVICEID", device.getString("DEVICEID")));
                home.getJSONArray("devices").put(device);
                return "Success";
            case "device_status_update":
                JSONObject target = known("devices", "DEVICEID", params.get("DEVICE_ID_TOBE_LOCKED"));
                if (params.get("DEVICE_STATUS").equals("OFF") && target.getString("STATUS").equals("ON") && activeDevices() == 1) {
                    throw new Refused("9002:This is the last active device");
                }
                target.put("STATUS", params.get("DEVICE_STATUS"));
                return "Success";
            case "delete_device":
                remove(home.getJSONArray("devices"), known("devices", "DEVICEID", params.get("MOBILE_DEVICE_ID")));
                return "Success";
            case "getmasterdata":
                JSONObject master = home.getJSONObject("home");
                return master.getString("HOMEID") + "|" + master.getString("SSID1") + "|" + master.getString("SSID2");
            default:
                throw new Refused("8000:Unknown request " + action);
        }
    }

    /** The entry of the list with that id, or a refusal. */
    private JSONObject known(String list, String key, String id) throws Exception {
        JSONObject entry = find(home.getJSONArray(list), key, id);
        if (entry == null) {
            throw new Refused("8003:No " + key + " " + id);
        }
        return entry;
    }

    private int activeDevices() throws JSONException {
        JSONArray devices = home.getJSONArray("devices");
        int active = 0;
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("STATUS").equals("ON")) {
                active++;
            }
        }
        return active;
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new Client(handshake);
    }

    /** One WebSocket client. */
    class Client extends WebSocket {

        Client(IHTTPSession handshake) {
            super(handshake);
        }

        @Override
        protected void onOpen() {
            clients.add(this);
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            clients.remove(this);
        }

        @Override
        protected void onMessage(WebSocketFrame frame) {
            String text = frame.getTextPayload();
            try {
                synchronized (HomeGateway.this) {
                    if (text.equals("READ=ALL")) {
                        send(new JSONObject().put("node", home.getJSONArray("nodes")).toString());
                    } else if (text.startsWith("ACTION=")) {
                        String[] parts = text.substring("ACTION=".length()).split("\\|");
                        setSwitch(findSwitch(parts[0], parts[1]), parts[2], parts.length > 3 ? parts[3] : now(), "WEBSOCKET");
                    }
                }
            } catch (Exception e) {
                System.err.println("gateway: cannot handle " + text + ": " + e);
            }
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
            clients.remove(this);
        }
    }

    public static void main(String[] args) throws Exception {
        HomeGateway gateway = launch(args.length > 0 ? args[0] : DEFAULT_SEED);
        System.out.println("Home gateway stand-in on " + HOST + ": HTTP and WebSocket port 8080, discovery UDP 6755."
                + " Lines typed here go to every WebSocket client.");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            gateway.broadcast(line);
        }
        Thread.currentThread().join();
    }
}
