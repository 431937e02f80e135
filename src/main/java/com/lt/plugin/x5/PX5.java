/*
 * Handles video features of the X5 browser core: sizing and clearing the VideoCache folders,
 * opening a URL in the TBS player, and storing an enabled-state flag. Cache work is posted to one
 * lazily created background Handler, so size and clear requests run in the order they were posted,
 * and their results go back on the UI thread. The flag lives in the plg_x5 preferences and is
 * cached in the state field after the first read or write.
 */
package com.lt.plugin.x5;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.IX5;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginResult;
import com.lt.plugin.Utils;
import com.tencent.smtt.sdk.TbsVideo;

import java.io.File;

import org.json.JSONObject;

/**
 * @describe 腾讯浏览器内核X5 视频播放
 */
public class PX5 implements IX5 {
    /**
     * Handler on a background thread's looper, so that the folder walks keep off the UI thread;
     * created lazily inside the synchronized methods that use it.
     */
    private Handler handler;
    /**
     * -2 marks a value not yet loaded from preferences; -1, 0 and 1 are the values that can be
     * stored.
     */
    private int state = -2;

    public synchronized void videoCacheSize(JSONObject params, final ActivityBase activity, final PluginCallback pluginCallback) {
        // Both cache methods are synchronized, so two callers cannot each create a thread and a
        // handler.
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PX5");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both folder walks run on the background looper; runOnUiThread hands the
                // total back to the UI thread.
                long size = Utils.getFolderSize(new File(activity.getFilesDir(), "/VideoCache"));
                // External storage is counted only while it is mounted; otherwise the total covers
                // the internal folder alone.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    size += Utils.getFolderSize(activity.getExternalFilesDir("VideoCache"));
                }
                // Copied into a final local because the inner Runnable cannot capture the
                // reassigned size variable.
                final long total = size;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PluginResult.success(String.valueOf(total), pluginCallback);
                    }
                });
            }
        });
    }

    public synchronized void clearVideoCache(JSONObject params, final ActivityBase activity, final PluginCallback pluginCallback) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PX5");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.deleteFile(new File(activity.getFilesDir(), "/VideoCache"), false);
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Utils.deleteFile(activity.getExternalFilesDir("VideoCache"), false);
                }
                // onClearCache passes a null callback, and in that case the hop to the UI thread
                // is skipped.
                if (pluginCallback != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PluginResult.success(true, pluginCallback);
                        }
                    });
                }
            }
        });
    }

    public void playVideo(JSONObject params, ActivityBase activity, PluginCallback pluginCallback) {
        String url = params.optString("url");
        // && short-circuits, so an empty url never queries the player; false is reported whenever
        // nothing was opened.
        boolean canPlay = !TextUtils.isEmpty(url) && TbsVideo.canUseTbsPlayer(activity);
        if (canPlay)
            TbsVideo.openVideo(activity, url);
        PluginResult.success(canPlay, pluginCallback);
    }

    public void getEnabledState(JSONObject params, ActivityBase activity, PluginCallback pluginCallback) {
        PluginResult.success(getState(activity), pluginCallback);
    }

    public void setEnabledState(JSONObject params, ActivityBase activity, PluginCallback pluginCallback) {
        // A missing s becomes -1, the same value getState returns when nothing has been stored.
        int value = params.optInt("s", -1);
        PluginResult.success(setState(activity, value), pluginCallback);
    }

    @Override
    public void onClearCache(ActivityBase activity) {
        clearVideoCache(null, activity, null);
    }

    @Override
    public synchronized int getState(Context context) {
        // Preferences are read only on the first call; later calls return the cached field.
        if (this.state == -2)
            this.state = context.getSharedPreferences("plg_x5", Context.MODE_PRIVATE).getInt("state", -1);
        return state;
    }

    public synchronized boolean setState(Context context, int value) {
        // 0 and 1 pass through unchanged; any other value, e.g. 5, is stored as -1.
        value = (value == 1 || value == 0) ? value : -1;
        // apply writes in the background, but the field is updated at once, so getState returns
        // the new value immediately.
        context.getSharedPreferences("plg_x5", Context.MODE_PRIVATE).edit().putInt("state", value).apply();
        this.state = value;
        return true;
    }

}
