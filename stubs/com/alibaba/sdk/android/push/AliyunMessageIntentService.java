// Stand-in for the Aliyun push SDK (not served by Maven Central): the service that the SDK hands
// each push intent to. The intent's action picks the method; its extras carry the arguments
// (title, summary, content, extraMap as a JSON object, messageId, openType, openActivity, openUrl).
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService {
    private static final String ACTION = "com.alibaba.sdk.android.push.action.";

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extraMap = intent.getStringExtra("extraMap");
        switch (intent.getAction().substring(ACTION.length())) {
            case "NOTIFICATION":
                onNotification(this, title, summary, toMap(extraMap));
                break;
            case "MESSAGE":
                onMessage(this, new CPushMessage(title, intent.getStringExtra("content")));
                break;
            case "OPENED":
                onNotificationOpened(this, title, summary, extraMap);
                break;
            case "CLICKED_WITH_NO_ACTION":
                onNotificationClickedWithNoAction(this, title, summary, extraMap);
                break;
            case "REMOVED":
                onNotificationRemoved(this, intent.getStringExtra("messageId"));
                break;
            case "RECEIVED_IN_APP":
                onNotificationReceivedInApp(this, title, summary, toMap(extraMap), intent.getIntExtra("openType", 0),
                        intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
                break;
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json == null ? "{}" : json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);
}
