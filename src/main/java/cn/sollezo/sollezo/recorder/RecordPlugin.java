/*
 * Creates the Record method channel on the activity and attaches a handler that is given that
 * channel and the activity.
 */
package cn.sollezo.sollezo.recorder;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

/**
 * Registers the voice recording channel.
 */
public class RecordPlugin {
    public static void registerWith(FlutterActivity activity) {
        MethodChannel channel = new MethodChannel(activity, "Record");
        channel.setMethodCallHandler(new RecordMethodCallHandler(channel, activity));
    }
}
