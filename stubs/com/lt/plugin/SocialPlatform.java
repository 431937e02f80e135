// Stand-in for the app shell's plug-in API (com.lt.plugin), which no registry serves.
package com.lt.plugin;

import android.os.Bundle;

import org.json.JSONObject;

public interface SocialPlatform {
    void share(ActivityBase activity, Bundle parameters, boolean forSub, ResultCallback<Boolean> callback);

    void login(ActivityBase activity, JsCallback<JSONObject, String> callback);
}
