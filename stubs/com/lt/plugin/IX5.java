// Stand-in for the app shell's plug-in API (com.lt.plugin), which no registry serves.
package com.lt.plugin;

import android.content.Context;

public interface IX5 {
    void onClearCache(ActivityBase activity);

    int getState(Context context);
}
