// Stand-in for the app shell's plug-in API (com.lt.plugin), which no registry serves.
package com.lt.plugin;

/**
 * Marks the models that the shell fills from a page's JSON.
 */
public interface IPluginModel {
}
