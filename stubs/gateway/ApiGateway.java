// Stand-in for the Aliyun API gateway with the app's backend behind it (a server that can't be had
// here): a small working replacement on 127.0.0.1:8080, the gateway SDK's port. Started with the
// app key and the plain app secret, it answers the frames that the SDK's WebSocketApiClient sends:
// the registration command "RG#<device id>", heartbeats "H1", and API requests as JSON frames,
// whose signature it checks with the SDK's own SignUtil. A REGISTER request with the body
// {"udid": ..., "gid": ...} binds that gid to the connection's device; UNREGISTER drops the
// binding. Each line "<gid> <message>" on its standard input goes to the devices bound to that gid.
//   mvn -q compile exec:java -Dexec.args="APP_KEY APP_SECRET"
package gateway;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.util.SignUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiGateway extends WebSocketServer {
    private final String appKey;
    private final String appSecret;
    private final String credential = UUID.randomUUID().toString();
    /** The device id of each registered connection. */
    private final Map<WebSocket, String> devices = new ConcurrentHashMap<>();
    /** The gid that each connection's device is bound to. */
    private final Map<WebSocket, String> gids = new ConcurrentHashMap<>();

    public ApiGateway(String appKey, String appSecret) {
        super(new InetSocketAddress("127.0.0.1", 8080));
        this.appKey = appKey;
        this.appSecret = appSecret;
        setReuseAddr(true);
    }

    public static void main(String[] args) throws Exception {
        ApiGateway gateway = new ApiGateway(args[0], args[1]);
        gateway.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.split(" ", 2);
            if (parts.length == 2) {
                gateway.notify(parts[0], parts[1]);
            }
        }
    }

    /** Sends message to every device bound to gid. */
    public void notify(String gid, String message) {
        gids.forEach((connection, bound) -> {
            if (bound.equals(gid)) {
                connection.send("NF#" + message);
            }
        });
    }

    @Override
    public void onMessage(WebSocket connection, String message) {
        if (message.startsWith("RG#")) {
            String device = message.substring(3);
            if (device.endsWith("@" + appKey)) {
                devices.put(connection, device);
                connection.send("RO#" + credential + "#25000");
            } else {
                connection.send("RF#unknown app key");
            }
        } else if (message.equals("H1")) {
            connection.send("HO#" + credential);
        } else if (message.startsWith("{")) {
            connection.send(answer(connection, JsonParser.parseString(message).getAsJsonObject()));
        }
    }

    private String answer(WebSocket connection, JsonObject frame) {
        JsonObject headers = frame.getAsJsonObject("headers");
        JsonElement body = frame.get("body");
        String text = body == null || body.isJsonNull() ? null : body.getAsString();
        int status = 200;
        String error = null;
        String answer = "";
        if (!appKey.equals(first(headers, "x-ca-key"))) {
            status = 403;
            error = "Invalid AppKey";
        } else if (!sign(frame, headers, text).equals(first(headers, "x-ca-signature"))) {
            status = 403;
            error = "Invalid Signature";
        } else if ("REGISTER".equals(first(headers, "x-ca-websocket_api_type"))) {
            try {
                gids.put(connection, JsonParser.parseString(text).getAsJsonObject().get("gid").getAsString());
                JsonObject device = new JsonObject();
                device.addProperty("device_id", devices.get(connection));
                answer = device.toString();
            } catch (RuntimeException e) {
                status = 400;
                error = "the body is not JSON with a gid";
            }
        } else if ("UNREGISTER".equals(first(headers, "x-ca-websocket_api_type"))) {
            gids.remove(connection);
        } else {
            status = 404;
            error = "no such API";
        }
        JsonObject header = new JsonObject();
        header.addProperty("x-ca-seq", first(headers, "x-ca-seq"));
        if (error != null) {
            header.addProperty("x-ca-error-message", error);
        }
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.add("header", header);
        response.addProperty("body", answer);
        return response.toString();
    }

    /** The signature of the request as the client signed it: the x-ca- headers that it lists, and the rest. */
    private String sign(JsonObject frame, JsonObject headers, String body) {
        String method = frame.get("method").getAsString();
        HttpMethod httpMethod = Arrays.stream(HttpMethod.values()).filter(m -> m.getValue().equals(method)).findFirst().get();
        ApiRequest request = new ApiRequest(httpMethod, frame.get("path").getAsString(),
                body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        String signed = first(headers, "x-ca-signature-headers");
        List<String> signedNames = Arrays.asList(signed == null ? new String[0] : signed.split(","));
        for (String name : headers.keySet()) {
            if (!name.startsWith("x-ca-") || signedNames.contains(name)) {
                request.addHeader(name, first(headers, name));
            }
        }
        return SignUtil.sign(request, appSecret);
    }

    private static String first(JsonObject headers, String name) {
        JsonArray values = headers.getAsJsonArray(name);
        return values == null || values.size() == 0 ? null : values.get(0).getAsString();
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        devices.remove(connection);
        gids.remove(connection);
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
    }

    @Override
    public void onError(WebSocket connection, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onStart() {
        System.out.println("gateway listening on " + getAddress());
    }
}
