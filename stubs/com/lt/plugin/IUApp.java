// Stand-in for the app shell's plug-in API (com.lt.plugin), which no registry serves.
package com.lt.plugin;

import android.app.Application;
import android.content.Context;

public interface IUApp {
    void preInit(Application application);

    void initAnalytics(Context context);
}
