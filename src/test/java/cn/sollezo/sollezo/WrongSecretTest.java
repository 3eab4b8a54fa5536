package cn.sollezo.sollezo;

import static org.junit.Assert.assertEquals;

import gateway.ApiGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Apart from WebsocketTest, so in a JVM of its own: the SDK's client is one per process and keeps reconnecting. */
@RunWith(RobolectricTestRunner.class)
public class WrongSecretTest {
    @Test
    public void aWrongSecretIsNotConnected() throws Exception {
        DartSide dart = new DartSide().start();
        // "wrong-secret-001", encoded for CodeUtil.decodeS3Secret
        ApiGateway gateway = WebsocketTest.connect(dart, "2433233a3866363c3c2229356e75787e");
        try {
            dart.call("AliWebsocket", "webSocketConnectStatus", Map.of());
            assertEquals(1, dart.count("status=CONNECTED"));
            dart.waitFor(null, 3000);
            assertEquals(0, dart.count("connected as "));
        } finally {
            gateway.stop();
        }
    }
}
