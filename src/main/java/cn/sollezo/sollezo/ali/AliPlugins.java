/*
 * Creates three method channels on the activity, named ATAuth, AliCloudPush and AliWebsocket, and
 * attaches a handler to each that is given its own channel and the activity. Registering a name
 * again replaces the handler set earlier under it.
 */
package cn.sollezo.sollezo.ali;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

/**
 * Registers the Aliyun channels: one-click login, cloud push and the API-gateway WebSocket.
 */
public class AliPlugins {
    public static void registerWith(FlutterActivity activity) {
        MethodChannel atAuth = new MethodChannel(activity, "ATAuth");
        // The login handler also gets the application context, which outlives the activity it is
        // given beside it.
        atAuth.setMethodCallHandler(new ATAuthMethodCallHandler(atAuth, activity, activity.getApplicationContext()));
        MethodChannel cloudPush = new MethodChannel(activity, "AliCloudPush");
        cloudPush.setMethodCallHandler(new AliCloudPushMethodCallHandler(cloudPush, activity));
        MethodChannel websocket = new MethodChannel(activity, "AliWebsocket");
        websocket.setMethodCallHandler(new AliWebsocketMethodCallHandler(websocket, activity));
    }
}
