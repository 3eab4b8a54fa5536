/*
 * Exposes the Alibaba cloud push service to Dart. InitCloudPushSDKMethod fetches the service and
 * answers with the device id, while BindAccount and UnBindAccount attach or detach an account for
 * this device. The service field is set only by the init call, so that call has to come first.
 * Bind and unbind results only go to the log, and those Dart calls receive no reply.
 */
package cn.sollezo.sollezo.ali;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

class AliCloudPushMethodCallHandler implements MethodChannel.MethodCallHandler {
    private Activity activity;
    MethodChannel channel;

    AliCloudPushMethodCallHandler(MethodChannel channel, Activity activity) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Kept in fields because the private handlers read the call and result from here instead
        // of taking parameters.
        _result = result;
        _call = call;
        // Method names not matched here are neither handled nor answered.
        switch (call.method){
            case "InitCloudPushSDKMethod":
                initCloudPush();
                break;
            case "BindAccount":
                bindAccount();
                break;
            case "UnBindAccount":
                unBindAccount();
                break;
        }

    }
    private CloudPushService mPushService;

    MethodChannel.Result _result;
    MethodCall _call;
    private void initCloudPush() {
        // 设备SDK初始化
        mPushService = PushServiceFactory.getCloudPushService();
        // The device id is the whole answer to InitCloudPushSDKMethod.
        final String deviceId = mPushService.getDeviceId();
        _result.success(deviceId);
    }
    private void unBindAccount() {
        mPushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("FApp", "unbind account success");
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.i("FApp", "unbind account failed." + "errorCode: "
                        + errorCode + ", errorMsg:" + errorMessage + "\n");
            }
        });
    }
    private void bindAccount() {
        // A missing accountId skips binding without any log line or reply.
        final String account = _call.argument("accountId");
        if (account != null) {
            mPushService.bindAccount(account, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.i("FApp", "bind account " + account + " success\n");
                }
                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.i("FApp", "bind account " + account + " failed." + "errorCode: "
                            + errorCode + ", errorMsg:" + errorMessage);
                }
            });
        }
    }
}
