// Stand-in for the Flutter embedding's FlutterApplication (not served by Maven Central): a plain
// Application that the app's FApp extends.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
