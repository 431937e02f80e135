/*
 * Starts the Umeng SDK as a phone app, with the key and channel read from the pinned string
 * resources and no push secret. getString throws if those IDs are missing from the host.
 */
package com.uapp;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * @content 友盟初始化
 */
public class UmengInitializer {
    /**
     * Uses the same app key and channel as UApp.preInit, from the host's string resources.
     */
    public static void init(Context context) {
        UMConfigure.init(context, context.getString(UAppResources.StringResources.p_u_appkey),
                context.getString(UAppResources.StringResources.p_u_channel), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
