package cn.sollezo.sollezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plays the Dart side of the app, which is not in this repository. It starts the app as the
 * manifest declares it, opens MainActivity and runs the calls file named by -Dcalls, one JSON
 * object a line:
 * {"channel": C, "method": M, "args": {...}} sends that call on channel C;
 * {"wait": MS} runs the main looper for MS ms, so that replies from other threads arrive;
 * {"push": ACTION, "extras": {...}} delivers a push intent to the service the manifest registers for it.
 * It prints each call sent (->), each reply (<-), each call back to Dart (<=) and the app's own
 * output and log lines, in order:
 * mvn -q test -Dtest=DartSide -Dcalls=examples/calls.jsonl
 * The tests play the Dart side through it too, and read what it printed.
 */
@RunWith(RobolectricTestRunner.class)
public class DartSide {
    /** Every line printed since start, the app's own included. */
    public final List<String> printed = Collections.synchronizedList(new ArrayList<>());
    public MainActivity activity;

    @Test
    public void run() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            JSONObject step = new JSONObject(line);
            if (step.has("wait")) {
                waitFor(null, step.getLong("wait"));
            } else if (step.has("push")) {
                push(step.getString("push"), step.optJSONObject("extras"));
            } else {
                Map<String, Object> args = new HashMap<>();
                JSONObject given = step.optJSONObject("args");
                for (Iterator<String> keys = given == null ? Collections.emptyIterator() : given.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    args.put(key, given.get(key));
                }
                call(step.getString("channel"), step.getString("method"), args);
            }
        }
    }

    /** Opens MainActivity under the app that Robolectric started, and prints from then on. */
    public DartSide start() {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                if (b == '\n') {
                    printed.add(line.toString(StandardCharsets.UTF_8));
                    console.println(printed.get(printed.size() - 1));
                    line.reset();
                } else {
                    line.write(b);
                }
            }
        }, true, StandardCharsets.UTF_8));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.dart = (channel, call) -> System.out.println("<= " + channel + "." + call.method + " " + call.arguments);
        return this;
    }

    public void call(String channel, String method, Map<String, Object> args) {
        String name = channel + "." + method;
        System.out.println("-> " + name + " " + args);
        activity.receive(channel, new MethodCall(method, args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("<- " + name + " success " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("<- " + name + " error " + errorCode + " " + errorMessage + " " + errorDetails);
            }

            @Override
            public void notImplemented() {
                System.out.println("<- " + name + " notImplemented");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void push(String action, JSONObject extras) throws Exception {
        System.out.println("-> push " + action + " " + extras);
        Intent intent = new Intent(action).setPackage(activity.getPackageName());
        for (Iterator<String> keys = extras == null ? Collections.emptyIterator() : extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.get(key);
            if (value instanceof Integer) {
                intent.putExtra(key, (int) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        String service = activity.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Robolectric.buildIntentService(Class.forName(service).asSubclass(IntentService.class), intent).create().handleIntent();
    }

    /** Runs the main looper until a line holding text is printed (never, for null) or ms pass. */
    public boolean waitFor(String text, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (text != null && count(text) > 0) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** The first printed line that starts with start, or null. */
    public String line(String start) {
        synchronized (printed) {
            return printed.stream().filter(line -> line.startsWith(start)).findFirst().orElse(null);
        }
    }

    /** How many printed lines hold text. */
    public long count(String text) {
        synchronized (printed) {
            return printed.stream().filter(line -> line.contains(text)).count();
        }
    }
}
