// Stand-in for the Flutter embedding's FlutterActivity (not served by Maven Central). It carries
// method calls between the Dart side (DartSide and the tests play it) and the Java channels: a call
// from Dart reaches the handler set on that channel name, and each call made back to Dart reaches
// the Dart side.
package io.flutter.app;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class FlutterActivity extends Activity implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    /** The Dart side: it gets each call that a channel makes back to Dart (channel name, call). */
    public BiConsumer<String, MethodCall> dart = (channel, call) -> { };

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call) {
        dart.accept(channel, call);
    }

    /** A call from the Dart side. A channel with no handler answers notImplemented, as Flutter does. */
    public void receive(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
