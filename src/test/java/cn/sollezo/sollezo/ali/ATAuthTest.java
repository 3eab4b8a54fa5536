/*
 * Tests the ATAuth channel against the stubbed one-click login SDK. It covers init with and
 * without a key, the environment check's reply, the token sent to Dart once the login page closes,
 * page click codes and the carrier check. Most calls go through DartSide. The last test builds its
 * own handler on a new ATAuth channel so that it can also call handler methods directly.
 */
package cn.sollezo.sollezo.ali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import cn.sollezo.sollezo.DartSide;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ATAuthTest {
    private final DartSide dart = new DartSide();

    @Before
    public void start() {
        dart.start();
    }

    @Test
    public void withAKeyTheEnvironmentPassesAndTheTokenReachesDart() {
        dart.call("ATAuth", "ATAuthInit", Map.of("aliATAuthKey", "test-sdk-key"));
        // A successful init answers success with no value.
        assertEquals(1, dart.count("<- ATAuth.ATAuthInit success null"));
        dart.call("ATAuth", "CheckEnvAvailable", Map.of());
        assertTrue(dart.line("<- ATAuth.CheckEnvAvailable success").contains("resultCode=600000"));

        dart.call("ATAuth", "PushAuthLoginPage", Map.of());
        String token = dart.line("<= ATAuth.getToken");
        assertTrue(token.matches(".*token=[0-9a-f-]{36}.*"));
        // The page must log its closing before the token line reaches Dart.
        assertTrue(dart.printed.indexOf("I/PhoneNumberAuthHelper: login page closed") < dart.printed.indexOf(token));
    }

    @Test
    public void withoutAKeyNothingIsBuiltAndWithAnEmptyOneTheCheckFails() {
        dart.call("ATAuth", "ATAuthInit", Map.of());
        // With no key, init only logs and never answers, so no "<-" line exists for it at all.
        assertEquals(1, dart.count("I/ATAuth: ATAuth secret key is null"));
        assertNull(dart.line("<- ATAuth.ATAuthInit"));

        // An empty key still counts as given. The check that follows answers success with a map
        // holding code=600017 and no resultCode key.
        dart.call("ATAuth", "ATAuthInit", Map.of("aliATAuthKey", ""));
        dart.call("ATAuth", "CheckEnvAvailable", Map.of());
        String reply = dart.line("<- ATAuth.CheckEnvAvailable success");
        assertTrue(reply.contains("code=600017"));
        assertFalse(reply.contains("resultCode"));
    }

    @Test
    public void pageClicksAndCarrierNames() {
        MethodChannel channel = new MethodChannel(dart.activity, "ATAuth");
        // The test keeps this handler so it can call listenUIClick and checkCarrierName on it
        // directly.
        ATAuthMethodCallHandler handler = new ATAuthMethodCallHandler(channel, dart.activity, dart.activity);
        channel.setMethodCallHandler(handler);
        dart.call("ATAuth", "ATAuthInit", Map.of("aliATAuthKey", "test-sdk-key"));
        // Both arguments are null here, so this path must not read them.
        handler.listenUIClick(null, null);
        PhoneNumberAuthHelper page = PhoneNumberAuthHelper.getInstance(dart.activity, null);
        page.tap("700000", "{}");
        page.tap("700001", "{}");
        // A tap whose payload is not JSON must not throw, or the test stops here.
        page.tap("700000", "not json");
        page.tap("700002", "{\"isChecked\": true}");
        // Two of the taps so far must have closed the page.
        assertEquals(2, dart.count("login page closed"));
        page.tap("700003", "{\"isChecked\": false}");
        // A checkbox turned off is logged at error level with its new state.
        assertEquals(1, dart.count("E/ATAuth: checkbox状态变为false"));

        ShadowTelephonyManager telephony = shadowOf(dart.activity.getApplicationContext().getSystemService(TelephonyManager.class));
        // The SIM operator is set on the shadow of the application context's TelephonyManager.
        // 46000 must pass the check, while 31026 and an empty operator must fail it.
        telephony.setSimOperator("46000");
        assertTrue(handler.checkCarrierName());
        telephony.setSimOperator("31026");
        assertFalse(handler.checkCarrierName());
        telephony.setSimOperator("");
        assertFalse(handler.checkCarrierName());
    }
}
