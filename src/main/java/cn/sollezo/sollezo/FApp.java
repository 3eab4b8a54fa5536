/*
 * Runs once when the app process starts. After FlutterApplication's own setup, it creates the
 * notification channel, initialises the Alibaba cloud push SDK, registers this device with it and
 * then registers Huawei system push. Registration results only go to the log.
 */
package cn.sollezo.sollezo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import io.flutter.app.FlutterApplication;

public class FApp extends FlutterApplication {

    private static final String TAG = "FApp";
    @Override
    public void onCreate() {
        // super runs first so FlutterApplication finishes its own setup before the push SDKs are
        // given this context.
        super.onCreate();
        initCloudChannel(this);
    }
    private void initCloudChannel(Context applicationContext) {
        // The channel is made before registration, so it already exists when the first push
        // notification can arrive.
        createNotificationChannel();
        // 初始化sdk
        PushServiceFactory.init(applicationContext);
        // Registration is asynchronous. Both callbacks only log, so a failure is never reported to
        // Dart.
        PushServiceFactory.getCloudPushService().register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "init cloudchannel success");
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // 注册华为系统推送
        HuaWeiRegister.register(this);
    }

    private void createNotificationChannel() {
        // 8.0及以上需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannel exists only from API 26 (O), hence the guard. On older devices
            // nothing is created.
            NotificationManager manager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            String id = "1";
            String description = "notification description";
            NotificationChannel channel = new NotificationChannel(id, "sollezo", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Android reads this array as alternating off and on times in milliseconds, starting
            // with a pause: wait 100, vibrate 200, wait 300, and so on across nine entries.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
        }
    }

}
