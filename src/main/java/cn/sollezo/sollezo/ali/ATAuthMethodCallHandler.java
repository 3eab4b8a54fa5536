/*
 * Bridges Flutter method calls to the Alibaba one-click phone number login SDK. ATAuthInit must
 * come first: it builds the PhoneNumberAuthHelper from the Dart key and a token listener, and
 * every later call uses that helper. The latest call's MethodCall and Result are kept in fields.
 * The listener therefore answers whichever call arrived last, except that a found token is pushed
 * to Dart as a new "getToken" call. PushAuthLoginPage styles the login page, hooks its click
 * events and requests a token. CheckEnvAvailable only checks the network.
 */
package cn.sollezo.sollezo.ali;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ATAuthMethodCallHandler implements MethodChannel.MethodCallHandler {

    private Activity activity;
    MethodChannel channel;
    private int mOldScreenOrientation;

    private static final String TAG = "ATAuth";

    /**
     * Overwritten on every incoming call. The token listener reads it when it fires, not when it
     * was created.
     */
    MethodChannel.Result mResult;
    MethodChannel.Result getTokenResult;

    MethodCall mCall;


    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mVerifyListener;
    private static Context mContext;


    ATAuthMethodCallHandler(MethodChannel channel, Activity activity, Context mContext) {
        this.activity = activity;
        this.channel = channel;
        this.mContext = mContext;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

        // Stored before dispatch because the SDK callbacks reply later through these fields rather
        // than through parameters.
        mResult = result;

        mCall = call;

        // Method names not listed here get no reply.
        switch (call.method) {
            case "ATAuthInit":
                initATAuth();
                break;
            case "PushAuthLoginPage":
                getTokenResult = result;
                Log.i(TAG, "push.......push.......");
                pushATAuthLoginPage();
                break;
            // Sends no reply itself. The outcome reaches Dart through mVerifyListener, using the
            // mResult stored above.
            case "CheckEnvAvailable":
                //只校验当前网络是否支持方案
                checkVerifyEnable();
                break;
        }
    }


    /**
     * With no aliATAuthKey it only logs and returns, without creating the helper or replying. With
     * one it replies null once the helper has the key.
     */
    private void initATAuth() {

        // Read from the Dart argument map. Without it the helper stays unset, so ATAuthInit has to
        // be repeated with a key before any login or check call.
        String secret = mCall.argument("aliATAuthKey");
        if (secret == null) {
            Log.i(TAG, "ATAuth secret key is null");
            return;
        }

        mVerifyListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String result) {
                // Copies the SDK's JSON text into a map that the channel can send, or gets null if
                // the text is not a JSON object.
                final Map<String, Object> map = toHashMap(result);
                Log.i(TAG, "init ATAuth success:" + map);

                // String.valueOf turns a missing token into the text "null" rather than a null
                // reference.
                final String token = String.valueOf(map.get("token"));
                // Flutter channel replies and invokeMethod calls must run on the platform main
                // thread, while SDK callbacks may arrive on another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every success map sent to Dart carries resultCode "600000", replacing
                        // any value the SDK put under that key.
                        map.put("resultCode","600000");
                        if(token != "null" && token != null){

                            // When the token test passes, the login page is closed and the map
                            // goes out as a separate "getToken" call. Otherwise the map answers
                            // the stored pending result.
                            mPhoneNumberAuthHelper.quitLoginPage();
                            channel.invokeMethod("getToken",map);
                        }else {
                            mResult.success(map);
                        }

                    }
                });
            }

            @Override
            public void onTokenFailed(final String result) {
                final Map<String, Object> map = toHashMap(result);
                Log.i(TAG, "init ATAuth Fail ：" + map);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Failures always answer the stored result, which belongs to whichever
                        // call came last, for example CheckEnvAvailable or PushAuthLoginPage.
                        mResult.success(map);
                    }
                });
            }
        };

        // The listener is handed to getInstance, so every token and environment-check outcome of
        // this helper flows through mVerifyListener.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, mVerifyListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(secret);
        // The reply comes only after setAuthSDKInfo, so Dart can await ATAuthInit before asking
        // for the login page.
        mResult.success(null);
    }

    /**
     * Copies each top-level key of a JSON object into a new HashMap. Nested objects and arrays
     * stay as JSONObject or JSONArray values. For {"code":"1","token":"abc"} the result is a
     * two-entry map. Text that does not parse prints its stack trace and returns null, not an
     * empty map.
     */
    public static Map<String, Object> toHashMap(String object) {
        Map<String, Object> data = new HashMap<>();
        try {
            JSONObject json = new JSONObject(object);
            Iterator it = json.keys();
            while (it.hasNext()) {
                String key = String.valueOf(it.next());
                Object value = json.get(key);
                data.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * The page style and click listener are set before getLoginToken so the page opens with them.
     * The token or failure arrives later through mVerifyListener, so ATAuthInit must already have
     * created the helper.
     */
    private void pushATAuthLoginPage() {
        configLoginTokenPort(mCall, mResult);
        listenUIClick(mCall, mResult);
        mPhoneNumberAuthHelper.getLoginToken(mContext, 5000);
    }

    private void configLoginTokenPort(final MethodCall call, final MethodChannel.Result result) {

        /**
         * 授权页UI框架配置
         */
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Only on API 26 exactly does the page take its orientation from the activity behind it.
        // On every other level it is locked to portrait, following the sensor between upright and
        // upside-down portrait.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setStatusBarColor(Color.WHITE)//应用状态栏颜色
                .setLightColor(true)//应用顶部停靠栏黑色字体
                .setStatusBarHidden(false)//应用的顶部停靠栏是否隐藏
                .setNavColor(Color.WHITE)//应用的标题栏和标题栏返回按钮背景色
                .setNavReturnImgPath("icon_close")//应用的标题栏返回按钮图标
                .setNavReturnImgWidth(28)//应用的标题栏返回按钮宽度
                .setNavReturnImgHeight(28)//应用的标题栏返回按钮高度
                .setNavReturnScaleType(ImageView.ScaleType.FIT_CENTER)//应用标题栏返回按钮缩放类型
                .setWebNavReturnImgPath("icon_back")//网页标题栏返回按钮图标
                .setWebNavColor(Color.WHITE)//网页标题栏背景颜色
                .setWebNavTextColor(Color.parseColor("#444444"))//网页标题栏标题颜色
                .setWebNavTextSize(20)//网页标题栏标题文字大小
                .setWebViewStatusBarColor(Color.WHITE)//网页标题栏状态栏颜色
                .setLogoImgPath("ic_launcher")//应用logo图片
                .setLogoWidth(92)//应用logo宽度
                .setLogoHeight(92)//应用logo高度
                .setLogoScaleType(ImageView.ScaleType.FIT_CENTER)//应用logo缩放类型
                .setSloganTextColor(Color.parseColor("#AAAAAA"))//应用slogan颜色
                .setSloganTextSize(12)//应用slogan字体大小
                .setNumberColor(Color.parseColor("#282B31"))//本机号码字体颜色
                .setNumberSize(24)//本机号码字体大小
                .setLogBtnText("本机号码一键登录")//登录按钮文字
                .setLogBtnTextSize(16) //登录按钮文字大小
                .setLogBtnBackgroundPath("icon_login_active")    //登录按钮的背景图片
                .setLogBtnWidth(295)//登录按钮宽度(dp)
                .setLogBtnHeight(48)//登录按钮高度(dp)
                .setVendorPrivacyPrefix("《")//运营商协议名称前缀
                .setVendorPrivacySuffix("》")//运营商协议名称后缀
                .setSwitchAccTextColor(Color.parseColor("#676C75"))//切换账号文字颜色
                .setSwitchAccText("其他号码登录")//切换账号文字
                .setSwitchAccTextSize(14)//切换账号字体大小
                .setScreenOrientation(screenOrientation)
                .setCheckboxHidden(false)   //是否隐藏授权页隐私栏的checkbox,false为不隐藏
                .setCheckBoxWidth(18)//设置隐私栏checkbox大小（单位dp）
                .setCheckBoxHeight(18)//设置隐私栏checkbox大小（单位dp）
                .setCheckedImgPath("icon_checked")//设置checkbox选中图片
                .setUncheckedImgPath("icon_unchecked")//设置checkbox未选中图片
                .setPrivacyState(true)//设置隐私栏的checkbox默认勾选状态
                .setAppPrivacyColor(Color.parseColor("#AAAAAA"), Color.parseColor("#69A2E9"))//设置隐私栏协议文字颜色(前景色、协议文字色)
                .setAppPrivacyOne("《用户协议》", "https://xxxxxxxxxx/fox/events/contract")//自定义协议一：协议名、URL
                .setAppPrivacyTwo("《隐私协议》", "https://xxxxxxxxxx/fox/events/privacy")
                .setLogBtnToastHidden(false)//登录按钮的toast不隐藏
                .create());
    }

    /**
     * Mostly logs clicks. The exceptions are 700000 and 700001, which their log text calls the
     * back button and the switch-to-other-login link; these close the login page. Codes 700002 to
     * 700004 read isChecked, name and url from the event JSON, and any other code is ignored.
     * Parsing happens before the switch, so an event whose text is not valid JSON is dropped
     * whole, 700000 included.
     */
    public void listenUIClick(MethodCall call,MethodChannel.Result result) {
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override public void onClick(String code, Context context,String jsonObj) {
                try {
                    JSONObject json = new JSONObject(jsonObj);
                    switch (code) {
                        case "700000":
                            Log.e(TAG,"点击了授权页默认返回按钮");
                            mPhoneNumberAuthHelper.quitLoginPage();
                            break;
                        case "700001":
                            Log.e(TAG,"点击了授权页默认切换其他登录方式");
                            mPhoneNumberAuthHelper.quitLoginPage();
                            break;
                        case "700002":
                            // Logs only when the privacy checkbox is unticked at the moment of the
                            // click.
                            if (!json.getBoolean("isChecked")) {
                                Log.e(TAG, "请点击checkbox");
                            }
                            break;
                        case "700003":
                            Log.e(TAG, "checkbox状态变为" + json.getBoolean("isChecked"));
                            break;
                        case "700004":
                            Log.e(TAG, "点击协议，name: " + json.getString("name")
                                    + ", url: " + json.getString("url"));
                            break;
                        case "点击登录按钮事件":
                            Log.e(TAG,"点击登录按钮");
                            break;
                    }
                } catch (JSONException e) {
                    // 无法解析的点击事件忽略
                }
            }
        });
    }

    /**
     * 仅校验当前网络环境是否支持一键登录功能
     */
    public void checkVerifyEnable(){
        // Nothing is returned here. The outcome comes back through mVerifyListener, which needs
        // the helper from ATAuthInit.
        mPhoneNumberAuthHelper.checkEnvAvailable(1);
    }

    /**
     * True only when the SDK's carrier name equals one of the three codes exactly. A null or any
     * other name gives false, since equals is called on the literals.
     */
    public boolean checkCarrierName() {
        String currentCarrierName = mPhoneNumberAuthHelper.getCurrentCarrierName();
        Log.i("currentCarrierName", ""+currentCarrierName);
        return ("CMCC".equals(currentCarrierName) || "CUCC".equals(currentCarrierName) || "CTCC".equals(currentCarrierName)) ;
    }

}
