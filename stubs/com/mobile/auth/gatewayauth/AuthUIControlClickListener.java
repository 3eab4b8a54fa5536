// Stand-in for the Aliyun one-click login SDK (a sign-in service, not served by Maven Central): gets
// each tap on the login page, with the control's code and a JSON string.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
