package cn.sollezo.sollezo.cloudPush;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * Receives Aliyun push callbacks. Every handler here only logs, so no notification or message
 * causes any app action.
 */
public class MyMessageIntentService extends AliyunMessageIntentService {

    private static final String TAG = "MyMessageIntentService";

    @Override
    protected void onNotification(Context context, String s, String s1, Map<String, String> map) {
        // The log labels s1 as the summary. The extras map is not logged.
        Log.i(TAG, "收到一条推送通知 ： " + s + ", summary:" + s1);
    }

    /**
     * 消息到达监听
     *
     * @param context
     * @param cPushMessage
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // Title and content are logged as they are, including when either is null.
        Log.i(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    protected void onNotificationOpened(Context context, String s, String s1, String s2) {
        Log.i(TAG, "onNotificationOpened ：  : " + s + " : " + s1 + " : " + s2);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
        Log.i(TAG, "onNotificationClickedWithNoAction ：  : " + s + " : " + s1 + " : " + s2);
    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {
        Log.i(TAG, "onNotificationRemoved ： " + s);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
        // All arguments, including the extras map and the int, are logged on one line.
        Log.i(TAG, "onNotificationReceivedInApp ：  : " + s + " : " + s1 + "  " + map + " : " + i + " : " + s2 + " : " + s3);
    }
}
