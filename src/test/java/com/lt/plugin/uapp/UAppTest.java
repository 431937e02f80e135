/*
 * Tests UApp's Umeng set-up and its bridge methods, collecting each callback in results and
 * reading the newest one with last. The init test calls preInit before initAnalytics and reads
 * UMConfigure's sAppkey and sChannel fields directly.
 */
package com.lt.plugin.uapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.PluginResult;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class UAppTest {
    private final List<PluginResult> results = new ArrayList<>();
    private final UApp uapp = new UApp();
    private final ActivityBase page = Robolectric.buildActivity(ActivityBase.class).setup().get();

    private PluginResult last() {
        return results.get(results.size() - 1);
    }

    @Test
    public void preInitThenInitAnalyticsSetsUmengUpWithTheResourcesKey() {
        uapp.preInit(page.getApplication());
        uapp.initAnalytics(page);
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("UMENG_APPKEY", UMConfigure.sAppkey);
        assertEquals("UMENG_CHANNEL", UMConfigure.sChannel);
    }

    @Test
    public void getDeviceInfoAnswersDeviceIdAndMac() {
        uapp.getDeviceInfo(new JSONObject(), page, results::add);
        assertEquals(0, last().code);
        // Sorting the keys through a TreeSet keeps the check independent of the map's order.
        assertEquals("[device_id, mac]", new TreeSet<>(((Map<?, ?>) last().data).keySet()).toString());
        // A null page still gets a callback, with an empty map.
        uapp.getDeviceInfo(new JSONObject(), null, results::add);
        assertTrue(((Map<?, ?>) last().data).isEmpty());
    }

    @Test
    public void onEventNeedsAName() throws Exception {
        uapp.onEvent(new JSONObject("{\"name\":\"buy\",\"data\":{\"item\":\"book\",\"count\":2}}"), page, results::add);
        // Success is code 0 with empty data, whether or not a data object is given.
        assertEquals(0, last().code);
        assertEquals("", last().data);
        uapp.onEvent(new JSONObject("{\"name\":\"open\"}"), page, results::add);
        assertEquals(0, last().code);
        assertEquals("", last().data);
        uapp.onEvent(new JSONObject("{\"data\":{}}"), page, results::add);
        // A missing name gives code 1.
        assertEquals(1, last().code);
    }
}
