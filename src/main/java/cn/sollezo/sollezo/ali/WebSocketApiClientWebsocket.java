/*
 * Keeps one shared SDK client for the whole process. init writes the WebSocket scheme and the host
 * into the caller's params before handing them to the SDK. register and close then both go through
 * send, which wraps the body in a POST request tagged with the gateway request type. It hands that
 * request to the SDK asynchronously, so each answer arrives later on the callback and not as a
 * return value.
 */
package cn.sollezo.sollezo.ali;

import com.alibaba.cloudapi.sdk.client.WebSocketApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.enums.WebSocketApiType;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.WebSocketClientBuilderParams;

/**
 * The app's one WebSocket channel to the API gateway. init connects; register and close are the
 * gateway's REGISTER and UNREGISTER requests, whose answers reach the callback.
 */
public class WebSocketApiClientWebsocket extends WebSocketApiClient {
    /**
     * Built when the class loads; every caller of getInstance gets this same object.
     */
    private static final WebSocketApiClientWebsocket instance = new WebSocketApiClientWebsocket();

    public static WebSocketApiClientWebsocket getInstance() {
        return instance;
    }

    public void init(WebSocketClientBuilderParams params, String host) {
        // Any scheme or host already set on params is overwritten, so callers only fill in the
        // rest.
        params.setScheme(Scheme.WEBSOCKET);
        params.setHost(host);
        super.init(params);
    }

    public void register(byte[] body, ApiCallback callback) {
        send("/register", WebSocketApiType.REGISTER, body, callback);
    }

    public void close(ApiCallback callback) {
        // An unregister request carries no body; its path and type alone tell the gateway what is
        // asked.
        send("/unregister", WebSocketApiType.UNREGISTER, null, callback);
    }

    private void send(String path, WebSocketApiType type, byte[] body, ApiCallback callback) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY, path, body);
        request.setWebSocketApiType(type);
        // Returns at once; the callback is the only place the gateway's answer shows up.
        sendAsyncRequest(request, callback);
    }
}
