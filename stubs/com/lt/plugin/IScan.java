// Stand-in for the app shell's plug-in API (com.lt.plugin), which no registry serves.
package com.lt.plugin;

import android.content.Context;
import android.graphics.Bitmap;

public interface IScan {
    void startScan(ActivityBase activity, ResultCallback<String> callback, JsCallback<ActivityBase, ResultCallback<String>> iScanCallback);

    String decodeBitmap(Context context, Bitmap bitmap);
}
