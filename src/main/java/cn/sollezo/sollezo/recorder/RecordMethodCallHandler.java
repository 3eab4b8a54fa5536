/*
 * Bridges a Flutter method channel to the native voice recorder. A "start" call from Dart begins a
 * recording through VoiceRecordPopup and an "end" call stops it. Results go back as separate
 * invokeMethod calls on the same channel rather than through the MethodChannel.Result. While
 * recording, volume updates and the final file path with its duration are pushed to Dart as
 * "volumnchanged" and "callback" events. Each invokeMethod is posted through
 * activity.runOnUiThread.
 */
package cn.sollezo.sollezo.recorder;

import android.app.Activity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

class RecordMethodCallHandler implements MethodChannel.MethodCallHandler {
    private Activity activity;
    MethodChannel channel;
    MethodCall _call;
    MethodChannel.Result _result;

    RecordMethodCallHandler(MethodChannel channel, Activity activity) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        this._result = result;
        this._call = call;
        switch (call.method) {
            case "start":
                start(call);
                break;
            case "end":
                end(call);
                break;
            default:
                // Any method name other than "start" and "end" is answered with notImplemented.
                result.notImplemented();
                break;
        }
    }


    private void start(MethodCall call) {
        String id = call.argument("id");
        // This volume callback fires from the recorder's Handler about every 200 ms with a level
        // from 0 to 19, and each level is forwarded to Dart.
        VoiceRecordPopup.start(activity, volumn -> {
            HashMap<Object, Object> datas = new HashMap<>();
            datas.put("result", "volumnchanged");
            datas.put("volumn", volumn);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    channel.invokeMethod("volumnchanged", datas);
                }
            });
        }, (path, duration) -> {
            // This completion callback runs inside VoiceRecordPopup.dismiss. The path is null when
            // stopping the recorder threw, and the duration is in whole seconds.
            HashMap<Object, Object> datas = new HashMap<>();
            datas.put("result", "callback");
            datas.put("path", path);
            datas.put("duration", duration);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    channel.invokeMethod("callback", datas);
                }
            });
        });
        // The "start" acknowledgement echoes the caller's id and is sent only after
        // VoiceRecordPopup.start has returned.
        HashMap<Object, Object> datas = new HashMap<>();
        datas.put("id", id);
        datas.put("result", "success");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channel.invokeMethod("start", datas);
            }
        });
    }

    private void end(MethodCall call) {
        String id = call.argument("id");
        // dismiss delivers the "callback" event before this "end" event is posted, so Dart
        // receives the path first. When no recording is active, only "end" is sent.
        VoiceRecordPopup.dismiss();
        HashMap<Object, Object> datas = new HashMap<>();
        datas.put("result", "success");
        datas.put("id", id);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channel.invokeMethod("end", datas);
            }
        });
    }
}
