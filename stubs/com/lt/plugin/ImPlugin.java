// Stand-in for the app shell's plug-in API (com.lt.plugin), which no registry serves.
package com.lt.plugin;

/**
 * Marks the instant-messaging plug-in.
 */
public interface ImPlugin {
}
