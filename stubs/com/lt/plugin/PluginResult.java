// Stand-in for the app shell's plug-in API (com.lt.plugin), which no registry serves.
package com.lt.plugin;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A code and data on their way back to the page: 0 is success. Nothing is sent when the callback
 * is null.
 */
public class PluginResult {
    /**
     * The modules that the app was packaged with. The stand-in app has none; only a test marks one.
     */
    private static final Set<Integer> packagedModules = new HashSet<>();

    public final int code;
    public final Object data;
    /**
     * True when the page's callback stays registered for later results.
     */
    public final boolean keepCallback;

    private PluginResult(int code, Object data, boolean keepCallback) {
        this.code = code;
        this.data = data;
        this.keepCallback = keepCallback;
    }

    public static void send(boolean data, PluginCallback callback) {
        deliver(0, data, callback, false);
    }

    public static void send(String data, PluginCallback callback) {
        deliver(0, data, callback, false);
    }

    public static void send(int code, String data, PluginCallback callback) {
        deliver(code, data, callback, false);
    }

    public static void send(int code, String data, PluginCallback callback, boolean keepCallback) {
        deliver(code, data, callback, keepCallback);
    }

    public static void success(Object data, PluginCallback callback) {
        deliver(0, data, callback, false);
    }

    public static void error(int code, String message, PluginCallback callback) {
        deliver(code, message, callback, false);
    }

    private static void deliver(int code, Object data, PluginCallback callback, boolean keepCallback) {
        if (callback != null) {
            callback.onResult(new PluginResult(code, data, keepCallback));
        }
    }

    /**
     * The hook that the shell registered to run before a plug-in's SDK starts; this shell registers
     * none.
     */
    public static PreInitHook getPreInitHook() {
        return null;
    }

    /**
     * Whether the paid module was packaged into this app.
     */
    public static boolean isPackaged(int moduleId) {
        return packagedModules.contains(moduleId);
    }

    /**
     * For tests only: the shell itself never marks a module.
     */
    public static void markPackagedForTest(int moduleId, boolean packaged) {
        if (packaged) {
            packagedModules.add(moduleId);
        } else {
            packagedModules.remove(moduleId);
        }
    }

    @Override
    public String toString() {
        return code + " " + JSONObject.wrap(data) + (keepCallback ? " (kept)" : "");
    }
}
