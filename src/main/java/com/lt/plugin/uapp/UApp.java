/*
 * Connects the plugin interface to the analytics SDK. preInit registers the app key and channel
 * read from string resources, and initAnalytics completes the set-up. The two JSON-driven methods
 * report device identifiers and record custom events, answering through PluginResult.
 */
package com.lt.plugin.uapp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.uapp.UAppResources;
import com.uapp.UmengInitializer;
import com.lt.plugin.ActivityBase;
import com.lt.plugin.IUApp;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginResult;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * @content 友盟统计
 */
public class UApp implements IUApp {
    @Override
    public void preInit(Application application) {
        UMConfigure.preInit(application, application.getString(UAppResources.StringResources.p_u_appkey), application.getString(UAppResources.StringResources.p_u_channel));
    }

    @Override
    public void initAnalytics(Context context) {
        UmengInitializer.init(context);
        // Turns off the SDK's own capture of uncaught exceptions; AUTO page mode lets the SDK
        // collect page views by itself.
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }


    /**
     * @describe 获取设备信息
     */
    public void getDeviceInfo(JSONObject params, ActivityBase activity, PluginCallback pluginCallback) {
        Map<String, String> map = new HashMap<>(2);
        // A null activity yields an empty map, which is still reported as success.
        if (activity != null) {
            try {
                map.put("device_id", DeviceConfig.getDeviceIdForGeneral(activity));
                map.put("mac", DeviceConfig.getMac(activity));
            } catch (Exception e) {
                Log.d("YM/友盟", "获取失败");
                e.printStackTrace();
            }
        }
        PluginResult.success(map, pluginCallback);
    }

    /**
     * @describe 事件统计
     */
    public void onEvent(JSONObject params, ActivityBase activity, PluginCallback pluginCallback) {
        String event = params.optString("name");
        // optString returns "" for a missing name, so absent and empty names both fail with code
        // 1.
        if (TextUtils.isEmpty(event)) {
            PluginResult.error(1, "缺少 name 参数", pluginCallback);
            return;
        }
        JSONObject jsonObject = params.optJSONObject("data");
        // With no data or with {}, the event is sent without attributes.
        if (jsonObject == null || jsonObject.length() == 0) {
            MobclickAgent.onEvent(activity, event);
        } else {
            Map<String, String> map = new HashMap<>(jsonObject.length());
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns each value into text: {"n":3} sends "3", and a nested object
                // sends its JSON form.
                map.put(key, jsonObject.optString(key, ""));
            }
            MobclickAgent.onEvent(activity, event, map);
        }
        PluginResult.success("", pluginCallback);
    }
}
