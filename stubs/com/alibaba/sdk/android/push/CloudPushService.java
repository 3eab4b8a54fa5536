// Stand-in for the Aliyun push SDK (not served by Maven Central): the app's push service. No push
// server is reached: register gives this install a device id, kept in the app's preferences, and
// accounts bind to a registered device.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private final SharedPreferences preferences;
    private String deviceId;

    public CloudPushService(Context context) {
        preferences = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
    }

    public void register(Context context, CommonCallback callback) {
        deviceId = preferences.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("deviceId", deviceId).apply();
        }
        callback.onSuccess(deviceId);
    }

    /** Null until register has run. */
    public String getDeviceId() {
        return deviceId;
    }

    public void bindAccount(String account, CommonCallback callback) {
        answer(callback, account);
    }

    public void unbindAccount(CommonCallback callback) {
        answer(callback, deviceId);
    }

    private void answer(CommonCallback callback, String response) {
        if (deviceId == null) {
            callback.onFailed("DEVICE_NOT_REGISTERED", "register the device first");
        } else {
            callback.onSuccess(response);
        }
    }
}
