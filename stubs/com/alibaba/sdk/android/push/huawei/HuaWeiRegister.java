// Stand-in for the Aliyun push SDK's Huawei route (not served by Maven Central): there is no Huawei
// push service here, so registering the route only logs it.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        Log.i("HuaWeiRegister", "Huawei push route registered for " + application.getPackageName());
    }
}
