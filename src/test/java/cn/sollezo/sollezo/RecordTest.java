/*
 * Drives the Record channel through DartSide: a start, the volume callbacks polled while
 * recording, an end reporting the clip's path and duration, and a second start that must end the
 * first start's polling. Calls back to Dart are read from the printed "<=" lines, and replies from
 * the "<-" lines.
 */
package cn.sollezo.sollezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private final DartSide dart = new DartSide();

    @Before
    public void start() {
        dart.start();
    }

    @Test
    public void recordsAClipIntoTheCacheFolder() throws Exception {
        dart.call("Record", "start", Map.of("id", "clip-1"));
        assertTrue(dart.line("<= Record.start").contains("id=clip-1"));
        assertTrue(dart.waitFor("<= Record.volumnchanged", 3000));
        // Lets the clip run past one second after the first volume callback, so that the callback
        // below reports duration=1.
        dart.waitFor(null, 1500);

        dart.call("Record", "end", Map.of("id", "clip-1"));
        String callback = dart.line("<= Record.callback");
        String cache = Pattern.quote(dart.activity.getCacheDir().getPath());
        // The file must sit directly in the activity's cache folder with a purely numeric name and
        // the .m4a extension.
        assertTrue(callback, callback.matches(".*path=" + cache + "/\\d+\\.m4a.*"));
        assertTrue(callback, callback.contains("duration=1"));
        String end = dart.line("<= Record.end");
        assertTrue(end.contains("id=clip-1"));
        // The callback carrying the file must reach Dart before the end call back.
        assertTrue(dart.printed.indexOf(callback) < dart.printed.indexOf(end));

        dart.call("Record", "pause", Map.of());
        // pause has no handling, so it must answer notImplemented.
        assertEquals(1, dart.count("<- Record.pause notImplemented"));
    }

    @Test
    public void aSecondStartStopsTheFirstPolling() throws Exception {
        dart.call("Record", "start", Map.of("id", "clip-1"));
        dart.call("Record", "start", Map.of("id", "clip-2"));
        dart.waitFor(null, 600);
        // After two starts, exactly one thread of class SoundVolumnThread may be alive; otherwise
        // the first start's polling kept running.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getSimpleName().equals("SoundVolumnThread")).count());
        dart.call("Record", "end", Map.of("id", "clip-2"));
    }
}
