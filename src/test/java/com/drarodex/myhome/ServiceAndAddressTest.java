/*
 * Exercises the event notification service, registration on first start, and how HomeNetwork finds
 * the gateway address, using the gateway from Host.prepare and the application context. Address
 * tests pick each lookup path by setting the static IP preference, the Wi-Fi state through
 * Host.wifi, and App.homeId. They also clear App.gatewayIp before each lookup so the address is
 * worked out again.
 */
package com.drarodex.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.drarodex.myhome.services.EventNotificationService;

import java.io.IOException;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import homegateway.HomeGateway;

/** Registration, the notification service and how the gateway is found. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAndAddressTest {

    HomeGateway gateway;
    Context context;

    @Before
    public void setUp() throws Exception {
        gateway = Host.prepare();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void serviceNotifiesTextStoresSwitchMessagesAndPolls() throws Exception {
        GatewayApi.fetchNodeList(context, true);
        EventNotificationService service = Robolectric.buildService(EventNotificationService.class,
                new Intent(context, EventNotificationService.class)).create().get();
        // onStartCommand is called directly with a null intent after the service is created.
        service.onStartCommand(null, 0, 1);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        gateway.broadcast(new String(new char[250]).replace('\0', 'x'));
        // The message is sent again on every wait step until a notification exists. The first
        // notification must carry that short text under the "Connected Home" title.
        Host.idleUntil(() -> {
            gateway.broadcast("Front door opened");
            return shadowOf(notifications).size() > 0;
        });
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Connected Home", shadowOf(shown).getContentTitle());
        assertEquals("Front door opened", shadowOf(shown).getContentText());

        // A message in the form node|switch|state updates the stored state of S4 instead of
        // showing a notification.
        gateway.broadcast("N2|S4|ON");
        Host.idleUntil(() -> "ON".equals(Host.stateInDb("S4")));

        synchronized (gateway) {
            gateway.home().getJSONArray("nodes").getJSONObject(6).put("STATUS", "OFF");
        }
        // The connection is cleared before the poll task runs directly. The poll then picks up
        // node 6's OFF status as S7's stored state.
        App.gatewayConnection = null;
        ((TimerTask) Host.field(service, "pollTask")).run();
        assertEquals("OFF", Host.stateInDb("S7"));
    }

    @Test
    public void firstStartOffersRegistrationThenRegistersOnHomeWifi() throws Exception {
        // The first start only shows the home-Wi-Fi toast and stores no home id. The second start
        // registers HOME-001 and records the second SSID and the gateway MAC.
        Host.start();
        assertEquals("Device registration should be done in home WIFI network only!!!", ShadowToast.getTextOfLatestToast());
        assertNull(DatabaseHelper.getInstance(context).getHomeId());

        Host.start();
        assertEquals("HOME-001", DatabaseHelper.getInstance(context).getHomeId());
        assertEquals("HomeNet-5G", App.wifiSsid2);
        assertEquals("127.0.0.1", App.gatewayMac);
    }

    /**
     * Writes the staticIP preference and clears the cached address, so the next lookup cannot
     * reuse the old address.
     */
    private void staticIp(String address) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("staticIP", address).commit();
        App.gatewayIp = null;
    }

    @Test
    public void addressIsStaticIpElseDiscoveryElseDynamicIpService() throws Exception {
        // A static IP is returned as is and sets powerOn.
        staticIp("127.0.0.9");
        assertEquals("127.0.0.9", HomeNetwork.resolveHomeAddress(context));
        assertTrue(App.powerOn);

        // With an empty static IP, discovery answers and also records the gateway MAC.
        staticIp("");
        assertEquals("127.0.0.1", HomeNetwork.resolveHomeAddress(context));
        assertEquals("127.0.0.1", App.gatewayMac);

        Host.wifi(context, "CoffeeShop", true);
        App.homeId = "HOME-001";
        staticIp("");
        assertEquals("127.0.0.1", HomeNetwork.resolveHomeAddress(context));
        assertEquals("127.0.0.1", App.gatewayName);

        App.homeId = "HOME-404";
        staticIp("");
        assertNull(HomeNetwork.resolveHomeAddress(context));
        assertFalse(App.powerOn);

        App.homeId = null;
        try {
            HomeNetwork.resolveHomeAddress(context);
            fail("without a home id there is no dynamic address");
        } catch (IOException expected) {
            assertEquals("HomeID is null!!", expected.getMessage());
        }
    }

    @Test
    public void checkHomeNetworkReportsWhetherTheGatewayIsKnown() throws Exception {
        // A successful check also stores the gateway address in App.gatewayIp.
        assertTrue(HomeNetwork.checkHomeNetwork(context, false));
        assertEquals("127.0.0.1", App.gatewayIp);

        Host.wifi(context, "CoffeeShop", false);
        staticIp("");
        assertFalse(HomeNetwork.checkHomeNetwork(context, true));
        assertFalse(HomeNetwork.isConnectedToHome(context));
        Host.wifi(context, "homenet", true);
        // isConnectedToHome needs the exact case of the SSID, so "homenet" does not match.
        // isOnHomeWifi ignores case.
        assertFalse("discovery's SSID match is exact", HomeNetwork.isConnectedToHome(context));
        staticIp(HomeGateway.HOST);
        assertTrue("the add-phone check ignores case", HomeNetwork.isOnHomeWifi(context, false));

        // The ssid2 preference names a second home network, and connecting to it counts as being
        // at home.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ssid2", "HomeNet-5G").commit();
        Host.wifi(context, "HomeNet-5G", true);
        assertTrue(HomeNetwork.checkHomeNetwork(context, true));
        assertTrue("the second home network", HomeNetwork.isConnectedToHome(context));
    }
}
