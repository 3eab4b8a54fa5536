/*
 * Checks the push wiring through DartSide: what app start sets up, the AliCloudPush channel's
 * replies and account binding against the stubbed push service, and push intents reaching the
 * app's message service. Each test starts its own DartSide, which opens MainActivity, so app start
 * has already run when a test body begins. Every assertion reads the lines DartSide printed,
 * mostly by exact counts.
 */
package cn.sollezo.sollezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final DartSide dart = new DartSide();

    @Before
    public void start() {
        dart.start();
    }

    @Test
    public void appStartMakesTheNotificationChannelAndRegistersForPush() {
        // Channel id "1" is expected to exist right after start; its importance, red light and
        // vibration pattern are all pinned, so changing any of them breaks this test.
        NotificationChannel channel = dart.activity.getSystemService(NotificationManager.class).getNotificationChannel("1");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldShowLights());
        assertEquals(Color.RED, channel.getLightColor());
        assertArrayEquals(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}, channel.getVibrationPattern());
        // Exact counts of 1 mean app start must log each of these lines once, not once per call.
        assertEquals(1, dart.count("I/FApp: init cloudchannel success"));
        assertEquals(1, dart.count("Huawei push route registered"));
    }

    @Test
    public void cloudPushChannelRepliesWithTheDeviceIdAndBindsAccounts() {
        dart.call("AliCloudPush", "InitCloudPushSDKMethod", Map.of());
        // Read only after the init call, because the stub's device id stays null until register
        // has run.
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        assertNotNull(deviceId);
        assertEquals(1, dart.count("<- AliCloudPush.InitCloudPushSDKMethod success " + deviceId));

        dart.call("AliCloudPush", "BindAccount", Map.of("accountId", "user-1"));
        assertEquals(1, dart.count("I/FApp: bind account user-1 success"));
        dart.call("AliCloudPush", "BindAccount", Map.of());
        // At this point only the user-1 line holds "bind account", so a BindAccount call with no
        // accountId must log no line with that phrase.
        assertEquals(1, dart.count("bind account"));
        // "unbind account" also contains "bind account", so the count above must stay ahead of
        // this call or it would read 2.
        dart.call("AliCloudPush", "UnBindAccount", Map.of());
        assertEquals(1, dart.count("I/FApp: unbind account success"));
    }

    @Test
    public void pushIntentsReachMyMessageIntentService() throws Exception {
        // Each push resolves the service the manifest registers for that action and runs it at
        // once; the extras are read by name as title, content and summary.
        dart.push("com.alibaba.sdk.android.push.action.MESSAGE", new JSONObject("{\"title\": \"T1\", \"content\": \"C1\"}"));
        dart.push("com.alibaba.sdk.android.push.action.NOTIFICATION", new JSONObject("{\"title\": \"T2\", \"summary\": \"S2\"}"));
        assertEquals(1, dart.count("I/MyMessageIntentService: 收到一条推送消息 ： T1, content:C1"));
        assertEquals(1, dart.count("I/MyMessageIntentService: 收到一条推送通知 ： T2, summary:S2"));
    }
}
