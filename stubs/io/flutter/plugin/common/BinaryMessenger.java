// Stand-in for the Flutter embedding's BinaryMessenger (not served by Maven Central): what a
// MethodChannel talks through.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Calls from Dart on that channel go to handler. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call to Dart on that channel. */
    void send(String channel, MethodCall call);
}
