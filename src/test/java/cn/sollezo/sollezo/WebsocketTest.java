package cn.sollezo.sollezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.sollezo.sollezo.utils.CodeUtil;

import gateway.ApiGateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebsocketTest {
    /** "test-secret-0001", encoded for CodeUtil.decodeS3Secret. */
    static final String SECRET = "27243f207238203a2d35386c7375787e";

    private final DartSide dart = new DartSide();

    @Before
    public void start() {
        dart.start();
    }

    /** Inits the client with no gateway listening, starts the gateway and registers once the SDK has reconnected. */
    static ApiGateway connect(DartSide dart, String secret) throws InterruptedException {
        dart.call("AliWebsocket", "initWebSocketClient",
                Map.of("AppKey", "test-app-key", "AppScret", secret, "domain", "127.0.0.1", "id", "1"));
        assertTrue(dart.waitFor("<= AliWebsocket.webSocketConnectError {error=", 10000));
        ApiGateway gateway = new ApiGateway("test-app-key", "test-secret-0001");
        gateway.start();
        dart.waitFor(null, 3000);
        dart.call("AliWebsocket", "connectWebSocket", Map.of("udid", "test-device", "gid", "7"));
        return gateway;
    }

    @Test
    public void theGatewayBindsTheDeviceAndItsNotificationsReachDart() throws Exception {
        ApiGateway gateway = connect(dart, SECRET);
        try {
            assertTrue(dart.waitFor("connected as ", 10000));
            assertTrue(dart.line("connected as ").endsWith("@test-app-key"));
            gateway.notify("7", "hello");
            assertTrue(dart.waitFor("<= AliWebsocket.WebSocketRecivedMessage {message=hello}", 10000));
            dart.call("AliWebsocket", "webSocketConnectStatus", Map.of());
            assertEquals(1, dart.count("<= AliWebsocket.webSocketConnectStatus {status=CONNECTED}"));
            dart.call("AliWebsocket", "closeWebSocket", Map.of());
            assertTrue(dart.waitFor("closed", 10000));
            dart.call("AliWebsocket", "ping", Map.of());
            assertEquals(1, dart.count("<- AliWebsocket.ping notImplemented"));
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void decodeSecretXorsHexPairsWithTheFilter() {
        assertEquals("K", CodeUtil.decodeSecret("\u0001", "4a"));
        assertEquals("Kz", CodeUtil.decodeSecret("\u0001", "4a7a"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> CodeUtil.decodeSecret("\u0001", "4a7"));
    }
}
