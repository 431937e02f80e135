/*
 * Tests the QQ plug-in's share and login under Robolectric. Each call starts a screen for result
 * on the page, and answer plays the QQ app by feeding a result code and intent back through
 * receiveResult. share checks the action and the forwarded params, and that a repeated result adds
 * nothing. login waits up to five seconds on a latch, because its callback follows a user-info
 * fetch. The last test removes the QQ meta-data from the package to reach the unconfigured path.
 */
package com.lt.plugin.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lt.plugin.ActivityBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QQTest {
    private final QQ qq = new QQ();
    private final ActivityBase page = Robolectric.buildActivity(ActivityBase.class).setup().get();

    /**
     * Answers the QQ app's screen that the plug-in started, as the QQ app would.
     */
    private Intent answer(int resultCode, Intent data) {
        // Takes the oldest pending startActivityForResult. If the plug-in started nothing, this is
        // null and .intent throws.
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(started, resultCode, data);
        return started;
    }

    private List<Boolean> share(boolean forSub, String action, int resultCode, Intent data) {
        List<Boolean> results = new ArrayList<>();
        Bundle params = new Bundle();
        params.putString("title", "Hi");
        // Every callback is collected, so a second answer would show up as a second list entry.
        qq.share(page, params, forSub, results::add);
        Intent started = answer(resultCode, data);
        assertEquals(action, started.getAction());
        assertEquals("Hi", started.getBundleExtra("params").getString("title"));
        // a second result no longer reaches the share
        shadowOf(page).receiveResult(started, resultCode, data);
        return results;
    }

    @Test
    public void shareToQQOrQzoneIsTrueOnlyOnCompletion() {
        // A response with ret 0 counts as a completed share.
        Intent ok = new Intent().putExtra("response", "{\"ret\":0}");
        assertEquals(List.of(true), share(false, "com.tencent.tauth.action.SHARE_TO_QQ", Activity.RESULT_OK, ok));
        assertEquals(List.of(true), share(true, "com.tencent.tauth.action.SHARE_TO_QZONE", Activity.RESULT_OK, ok));
        assertEquals(List.of(false), share(false, "com.tencent.tauth.action.SHARE_TO_QQ", Activity.RESULT_CANCELED, null));
        // RESULT_OK carrying an error_code still gives false: the error extra decides, not the
        // result code alone.
        assertEquals(List.of(false), share(true, "com.tencent.tauth.action.SHARE_TO_QZONE", Activity.RESULT_OK,
                new Intent().putExtra("error_code", -6).putExtra("error_msg", "failed")));
    }

    private Object[] login(int resultCode, Intent data) throws Exception {
        Object[] got = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        qq.login(page, (user, error) -> {
            got[0] = user;
            got[1] = error;
            done.countDown();
        });
        // Integer.MIN_VALUE marks that no QQ screen is expected, for the case where login answers
        // at once.
        if (resultCode != Integer.MIN_VALUE) {
            assertEquals("com.tencent.tauth.action.LOGIN", answer(resultCode, data).getAction());
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return got;
    }

    @Test
    public void loginKeepsTheTokenAndFetchesUserInfo() throws Exception {
        Object[] got = login(Activity.RESULT_OK, new Intent().putExtra("response",
                "{\"openid\":\"OPEN1\",\"access_token\":\"TOKEN1\",\"expires_in\":\"7776000\"}"));
        JSONObject user = (JSONObject) got[0];
        assertNull(got[1]);
        assertEquals("TOKEN1", user.getString("access_token"));
        // the stand-in service answers from the token that login set
        assertEquals("OPEN1", user.getJSONObject("userinfo").getString("openid"));
    }

    @Test
    public void loginFailuresGiveTheirText() throws Exception {
        assertEquals("canceled", login(Activity.RESULT_CANCELED, null)[1]);
        assertEquals("denied", login(Activity.RESULT_OK, new Intent().putExtra("error_code", 110)
                .putExtra("error_msg", "denied"))[1]);
        // A warning extra with no error still ends login as a failure, and its text is "warning "
        // followed by the number.
        assertEquals("warning 7", login(Activity.RESULT_OK, new Intent().putExtra("warning", 7))[1]);
    }

    @Test
    public void withoutQQConfigShareIsFalseAndLoginNull() throws Exception {
        // Takes the "QQ" key out of the app's manifest meta-data in Robolectric's package info, so
        // the plug-in finds no configuration.
        shadowOf(page.getPackageManager()).getInternalMutablePackageInfo(page.getPackageName())
                .applicationInfo.metaData.remove("QQ");
        List<Boolean> results = new ArrayList<>();
        qq.share(page, new Bundle(), false, results::add);
        assertEquals(List.of(false), results);
        assertEquals("No QQ-connect configuration", ShadowToast.getTextOfLatestToast());
        // Without configuration, login still calls back, with both user and error null.
        Object[] got = login(Integer.MIN_VALUE, null);
        assertNull(got[0]);
        assertNull(got[1]);
    }
}
