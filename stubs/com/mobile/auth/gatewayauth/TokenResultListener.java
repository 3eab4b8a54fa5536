// Stand-in for the Aliyun one-click login SDK (a sign-in service, not served by Maven Central): gets
// the helper's answers as JSON strings with a code and a msg.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
