// Stand-in for the Aliyun one-click login SDK (a sign-in service, not served by Maven Central): the
// helper's log switch.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public class Reporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    void log(String message) {
        if (loggerEnable) {
            Log.i("PhoneNumberAuthHelper", message);
        }
    }
}
