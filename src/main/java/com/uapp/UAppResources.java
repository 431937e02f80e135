/*
 * Holds the fixed string resource IDs from which UmengInitializer reads the Umeng app key and
 * channel.
 */
package com.uapp;

/**
 * 该插件使用的字符串资源ID
 */
public final class UAppResources {
    /**
     * Fixed string resource IDs, pinned in res/values/public.xml. They only resolve while they
     * match the resource table of the app this plugin is built into.
     */
    public static final class StringResources {
        public static final int p_u_appkey = 2131755400;
        public static final int p_u_channel = 2131755401;
    }
}
