package cn.sollezo.sollezo;

import android.os.Bundle;

import cn.sollezo.sollezo.ali.AliPlugins;
import cn.sollezo.sollezo.recorder.RecordPlugin;

import io.flutter.app.FlutterActivity;

/**
 * The Flutter screen. Its method channels are registered here, before Dart can call them.
 */
public class MainActivity extends FlutterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AliPlugins.registerWith(this);
        RecordPlugin.registerWith(this);
    }
}
