// Stand-in for the app shell's plug-in API (com.lt.plugin), which no registry serves.
package com.lt.plugin;

public interface JsCallback<A, B> {
    void callback(A a, B b);
}
