// Stand-in for the Aliyun push SDK (not served by Maven Central): makes the app's one push service.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        service = new CloudPushService(context.getApplicationContext());
    }

    /** Null before init. */
    public static CloudPushService getCloudPushService() {
        return service;
    }
}
