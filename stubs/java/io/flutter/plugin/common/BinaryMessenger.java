/*
 * Stand-in for Flutter's BinaryMessenger: here it carries decoded method calls, not bytes.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
