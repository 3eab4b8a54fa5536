// Stand-in for the Aliyun one-click login SDK (a sign-in service, not served by Maven Central). No
// carrier is asked and no page is drawn: without an SDK key every check and token request fails;
// with one, the environment check passes and a token request shows the page, plays the user's tap
// on the login button and answers with a token that it makes. Answers go to the listener given to
// getInstance as JSON strings.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private Context context;
    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;
    private AuthUIControlClickListener clickListener;
    private String sdkKey;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String key) {
        sdkKey = key;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void checkEnvAvailable(int type) {
        if (checkKey()) {
            listener.onTokenSuccess(answer("600024", "environment supports one-click login"));
        }
    }

    public void getLoginToken(Context context, int timeout) {
        if (!checkKey()) {
            return;
        }
        reporter.log("login page shown");
        listener.onTokenSuccess(answer("600001", "login page shown"));
        tap("700002", "{\"isChecked\": true}");
        listener.onTokenSuccess("{\"code\": \"600000\", \"msg\": \"token issued\", \"token\": \""
                + UUID.randomUUID() + "\"}");
    }

    /** A tap on the login page's control with that code. */
    public void tap(String code, String jsonObj) {
        if (clickListener != null) {
            clickListener.onClick(code, context, jsonObj);
        }
    }

    public void quitLoginPage() {
        reporter.log("login page closed");
    }

    /** CMCC, CUCC or CTCC for the three Chinese carriers' SIMs, else the SIM's MCC and MNC. */
    public String getCurrentCarrierName() {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return operator;
        }
    }

    private boolean checkKey() {
        if (sdkKey == null || sdkKey.isEmpty()) {
            listener.onTokenFailed(answer("600017", "no SDK key set"));
            return false;
        }
        return true;
    }

    private static String answer(String code, String msg) {
        return "{\"code\": \"" + code + "\", \"msg\": \"" + msg + "\"}";
    }
}
