/*
 * Records microphone audio to an .m4a file in the app's cache directory through one static
 * instance. start builds that instance on first use and calls init, which configures a
 * MediaRecorder and launches a polling thread. Every 200 ms the thread posts the amplitude and
 * elapsed time to a Handler, which forwards the volume and stores the duration. dismiss stops the
 * thread and the recorder, reports the file path and the last stored duration through the voice
 * callback, and clears the instance.
 */
package cn.sollezo.sollezo.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sollezo.sollezo.utils.UpLoadFileUtils;

import java.io.File;
import java.io.IOException;

public class VoiceRecordPopup {
    private static VoiceRecordPopup instance;

    private Context context;
    private MediaRecorder recorder;
    private File audioFile;

    /**
     * Holds whole seconds and is written only by the handler, so it can trail real time by up to
     * one poll.
     */
    private long duration;

    private SoundVolumnHandler soundVolumnHandler;
    private SoundVolumnThread soundVolumnThread;

    private VolumnCallback volumeCallback;

    private VoiceCallback mCallback;

    public static void start(Context context, VolumnCallback volumeCallback, VoiceCallback voiceCallback) {

        // If an instance already exists, the callbacks passed here are ignored and the earlier
        // ones stay in use.
        if (instance == null) {
            instance = new VoiceRecordPopup(context, volumeCallback, voiceCallback);
        }
        instance.init();
    }

    public static void dismiss() {
        if (instance != null) {

            if(instance.soundVolumnThread!=null){
                instance.soundVolumnThread.stopThread();
            }

            try {
                if (instance.recorder != null) {
                    instance.recorder.stop();
                    instance.recorder.release();
                    instance.recorder = null;
                }
                instance.mCallback.callback(instance.audioFile.getAbsolutePath(), instance.duration);
            } catch (Exception e) {
                e.printStackTrace();
                if (instance.recorder != null) {
                    instance.recorder.release();
                }
                instance.recorder = null;
                instance.mCallback.callback(null, instance.duration);
            }
            // Clearing the instance makes the next start build a new object with the callbacks
            // given at that time.
            instance = null;
        }
    }

    public VoiceRecordPopup(Context context, VolumnCallback volumeCallback, VoiceCallback voiceCallback) {
        this.context = context;
        this.volumeCallback = volumeCallback;
        this.mCallback = voiceCallback;
    }

    public void init() {
        // A start without dismiss in between lets go of the previous polling and recorder.
        if (soundVolumnThread != null) {
            soundVolumnThread.stopThread();
        }
        if (recorder != null) {
            recorder.release();
        }
        // The Handler binds to the calling thread's Looper, so init needs a thread that has one,
        // and handleMessage runs on that thread.
        soundVolumnHandler = new SoundVolumnHandler();

        File path = UpLoadFileUtils.getDirectory(context, "cache");
        if (!path.exists()) {
            path.mkdirs();
        }
        // The file name is the current time in milliseconds, so two starts within the same
        // millisecond would share a file.
        audioFile = new File(path, System.currentTimeMillis() + ".m4a");
        this.recorder = new MediaRecorder();
        this.recorder.setAudioSamplingRate(8000);
        this.recorder.setAudioChannels(1);
        // MediaRecorder requires the source before the output format, and the format before the
        // encoder and output file; reordering these calls makes them throw IllegalStateException.
        this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        this.recorder.setOutputFile(audioFile.getAbsolutePath());
        this.recorder.setMaxDuration(80 * 1000);

        soundVolumnThread = new SoundVolumnThread();
        soundVolumnThread.start();//开启音量大小

        try {
            this.recorder.prepare();
            this.recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class SoundVolumnThread extends Thread {
        /**
         * The field is volatile so that a stopThread call from another thread is seen by this
         * loop.
         */
        volatile Boolean flag = true;
        long startTime = 0;

        @Override
        public void run() {
            startTime = System.currentTimeMillis();
            while (flag) {
                if (VoiceRecordPopup.this.soundVolumnHandler != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    msg.setData(bundle);
                    // getMaxAmplitude returns the peak since the previous call, from 0 to 32767,
                    // and is scaled to 0..19; for example 16384 * 20 / 32768 = 10.
                    msg.getData().putInt("volumn", VoiceRecordPopup.this.recorder.getMaxAmplitude() * 20 / 32768);
                    // Recording stops itself at 80 s, so the clip is never longer than that.
                    msg.getData().putLong("duration", Math.min(System.currentTimeMillis() - this.startTime, 80 * 1000));
                    VoiceRecordPopup.this.soundVolumnHandler.sendMessage(msg);
                }

                try {
                    // A call to stopThread takes effect only after the current sleep ends, up to
                    // 200 ms later.
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void stopThread() {
            flag = false;
        }
    }

    private class SoundVolumnHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            VoiceRecordPopup.this.volumeCallback.callback(msg.getData().getInt("volumn"));
            // Integer division truncates the milliseconds to seconds; for example 2999 ms becomes
            // 2.
            VoiceRecordPopup.this.duration = msg.getData().getLong("duration", 0) / 1000;
        }
    }

    public interface VolumnCallback {
        void callback(int volumn);
    }

    public interface VoiceCallback {
        void callback(String path, long duration);
    }

}
