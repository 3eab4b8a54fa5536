/*
 * Connects Dart to an Alibaba API gateway WebSocket through
 * WebSocketApiClientWebsocket.getInstance(). initWebSocketClient must run first: it builds the
 * client parameters from the Dart arguments, plus a listener that forwards pushed messages and
 * connection errors to Dart. connectWebSocket then sends the register request, closeWebSocket
 * closes the link, and webSocketConnectStatus reports the state. Only unknown methods are answered
 * through their result, with notImplemented. Every other answer reaches Dart as a separate
 * invokeMethod call on the channel, or is only printed.
 */
package cn.sollezo.sollezo.ali;

import android.app.Activity;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.enums.WebSocketConnectStatus;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.ApiWebSocketListner;
import com.alibaba.cloudapi.sdk.model.WebSocketClientBuilderParams;
import cn.sollezo.sollezo.utils.CodeUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

class AliWebsocketMethodCallHandler implements MethodChannel.MethodCallHandler {
    private Activity activity;
    MethodChannel channel;

    AliWebsocketMethodCallHandler(MethodChannel channel, Activity activity) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        _result = result;
        _call = call;
        switch (call.method) {
            case "connectWebSocket":
                registerWebSocket();
                break;
            case "closeWebSocket":
                closeWebSocket();
                break;
            case "webSocketConnectStatus":
                checkWebSocket();
                break;
            case "initWebSocketClient":
                init();
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    MethodChannel.Result _result;
    MethodCall _call;

    private String secretkey;
    private String accesskey;
    private String domain;
    private String _id;

    /**
     * The status goes back as a new channel call with the same name as the request, carrying the
     * enum constant's name under "status", rather than as the call's reply.
     */
    private void checkWebSocket() {
        WebSocketConnectStatus status = WebSocketApiClientWebsocket.getInstance().getStatus();
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", status.name());
        this.channel.invokeMethod("webSocketConnectStatus", map);
    }

    private void init() {
        // Arguments are read under these exact keys, including the spelling "AppScret". A missing
        // key yields null.
        accesskey = _call.argument("AppKey");
        secretkey =CodeUtil.decodeS3Secret(_call.argument("AppScret"));
        domain = _call.argument("domain");
        _id = _call.argument("id");

        WebSocketClientBuilderParams params = new WebSocketClientBuilderParams();
        params.setAppKey(accesskey);
        params.setHost(domain);
        params.setAppSecret(secretkey);
        params.setApiWebSocketListner(new ApiWebSocketListner() {
            @Override
            public void onNotify(final String message) {


                // Listener callbacks can come from a network thread, so each forward to Dart is
                // first posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("message", message);
                        channel.invokeMethod("WebSocketRecivedMessage", map);
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable, final ApiResponse apiResponse) {
                // A failure without an ApiResponse is only printed. Dart hears of it only when
                // there is a response message to send as "webSocketConnectError".
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                if (apiResponse != null) {
                    System.out.println(apiResponse.getCode());
                    System.out.println(apiResponse.getMessage());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("error", apiResponse.getMessage());
                            channel.invokeMethod("webSocketConnectError", map);
                        }
                    });
                }
            }
        });
        WebSocketApiClientWebsocket.getInstance().init(params, domain);
    }

    public void registerWebSocket() {
        String udid = _call.argument("udid");
        String gid = _call.argument("gid");
        // Built by hand, with udid quoted but gid inserted raw, so gid must already be JSON text.
        // For example, udid "a1" and gid "7" give {"udid": "a1", "gid":7}. A missing udid becomes
        // the quoted text "null", and a missing gid becomes JSON null.
        String body = "{\"udid\": \"" + udid + "\", \"gid\":" + gid + "}";
        // Encoded with the SDK's CLOUDAPI_ENCODING, the same charset getResultString uses to
        // decode replies.
        WebSocketApiClientWebsocket.getInstance().register(body.getBytes(SdkConstant.CLOUDAPI_ENCODING), new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                try {
                    String responseBody = getResultString(apiResponse);
                    // The reply must hold a device_id string. A parse error or missing field is
                    // caught and printed, and the id itself is only printed, never sent to Dart.
                    JsonObject json = new Gson().fromJson(responseBody, JsonObject.class);
                    String device_id = json.get("device_id").getAsString();
                    System.out.println(responseBody);
                    System.out.println("connected as " + device_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void closeWebSocket() {
        // Success or failure of the close is only printed. Dart is told nothing.
        WebSocketApiClientWebsocket.getInstance().close(new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                try {
                    System.out.println(getResultString(apiResponse));
                    System.out.println("closed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the raw response body into text with the SDK charset. It is shared by the register and
     * close callbacks.
     */
    private static String getResultString(ApiResponse apiResponse) {
        return new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
    }
}
