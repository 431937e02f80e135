// Stand-in for the app shell's plug-in API (com.lt.plugin), which no registry serves.
package com.lt.plugin;

/**
 * Receives a bridge method's result on its way back to the web page.
 */
public interface PluginCallback {
    void onResult(PluginResult result);
}
