/*
 * Tests the Rc plug-in through its bridge methods, the way the page calls them. call invokes a
 * method by name through reflection and returns the last callback as "code data". connect runs
 * init with key1 and then connects as alice. The tests then check started intents, the screens the
 * manifest maps them to, toasts, notifications and the unread count. The key set by init is shared
 * between Rc instances, as connectAnswersItsCodes shows.
 */
package com.lt.plugin.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RcTest {
    private final List<PluginResult> results = new ArrayList<>();
    private final Rc rc = new Rc();
    private final ActivityBase page = Robolectric.buildActivity(ActivityBase.class).setup().get();

    private String call(String method, String json) throws Exception {
        Rc.class.getMethod(method, JSONObject.class, ActivityBase.class, PluginCallback.class)
                .invoke(rc, new JSONObject(json), page, (PluginCallback) results::add);
        // Throws if the method never called back. If it answered twice, only the second answer is
        // returned.
        PluginResult last = results.get(results.size() - 1);
        // Empty data gives "0 " with a trailing space, as the setUserInfo check expects.
        return last.code + " " + last.data;
    }

    private void connect(String extra) throws Exception {
        assertEquals("0 true", call("init", "{\"appKey\":\"key1\"}"));
        // Tokens here take the form user@appKey. connect answers the part before @, and a token
        // for another key is rejected with code 1.
        assertEquals("0 alice", call("connect", "{\"token\":\"alice@key1\"" + extra + "}"));
    }

    /**
     * Pops the next intent started from the page; it is null when nothing more was started.
     */
    private Intent started() {
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Opens the screen that the manifest resolves the intent to.
     */
    private Activity open(Intent intent) throws Exception {
        // resolveActivity gives null when no manifest entry matches, and the activityInfo access
        // then throws.
        ResolveInfo info = page.getPackageManager().resolveActivity(intent, 0);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void connectAnswersItsCodes() throws Exception {
        // Codes seen in this test: 3 before init, 4 without a token, 1 for another key's token, 2
        // when init had no key.
        assertEquals("3 not init", call("connect", "{\"token\":\"alice@key1\"}"));
        connect(",\"userName\":\"Alice\",\"userAvatar\":\"https://example.com/a.png\"");
        assertEquals("4 missing token", call("connect", "{}"));
        assertEquals("1 incorrect token", call("connect", "{\"token\":\"alice@key2\"}"));
        // init runs once: a second one keeps key1
        assertEquals("0 true", call("init", "{\"appKey\":\"\"}"));
        assertEquals("0 alice", call("connect", "{\"token\":\"alice@key1\"}"));
        // The once-only rule holds per Rc object, but the key it sets is seen by all of them. A
        // fresh Rc given an empty key makes rc's next connect fail with code 2. Its null callback
        // is accepted.
        new Rc().init(new JSONObject("{\"appKey\":\"\"}"), page, null);
        assertEquals("2 33001:init was given no app key", call("connect", "{\"token\":\"alice@key1\"}"));
    }

    @Test
    public void callsCarryTheConnectedVideoProfile() throws Exception {
        // The profile is stored at connect and carried by later calls.
        connect(",\"callVideoProfile\":\"VD_720x1280_30f\"");
        assertEquals("0 true", call("startSingleCall", "{\"targetId\":\"bob\",\"video\":true}"));
        Intent single = started();
        assertEquals("io.rong.callkit.intent.action.SINGLE_CALL", single.getAction());
        assertEquals("bob", single.getStringExtra("targetId"));
        assertEquals("CALL_MEDIA_TYPE_VIDEO", single.getStringExtra("mediaType"));
        assertEquals("VD_720x1280_30f", single.getStringExtra("videoProfile"));
        // unknown and missing profiles fall back
        for (String extra : new String[]{",\"callVideoProfile\":\"vd_720x1280_30f\"", ""}) {
            // Reconnecting replaces the stored profile. A lower-case name is not recognised, and a
            // missing one gives the VD_480x640_15f fallback.
            assertEquals("0 alice", call("connect", "{\"token\":\"alice@key1\"" + extra + "}"));
            // Without "video", the call is placed as audio.
            call("startSingleCall", "{\"targetId\":\"bob\"}");
            Intent audio = started();
            assertEquals("CALL_MEDIA_TYPE_AUDIO", audio.getStringExtra("mediaType"));
            assertEquals("VD_480x640_15f", audio.getStringExtra("videoProfile"));
        }
        // A missing targetId answers false rather than an error code.
        assertEquals("0 false", call("startSingleCall", "{}"));
    }

    @Test
    public void startMultiCallWithOrWithoutUserIds() throws Exception {
        connect("");
        // userIds that mix a string and a number all arrive as strings, so 7 becomes "7".
        // conversationType 3 is sent as "group".
        assertEquals("0 true", call("startMultiCall", "{\"targetId\":\"team\",\"conversationType\":3,\"userIds\":[\"bob\",7]}"));
        Intent withIds = started();
        assertEquals("io.rong.callkit.intent.action.MULTI_CALL", withIds.getAction());
        assertEquals("group", withIds.getStringExtra("conversationType"));
        assertEquals(List.of("bob", "7"), withIds.getStringArrayListExtra("userIds"));
        assertEquals("0 true", call("startMultiCall", "{\"targetId\":\"team\",\"conversationType\":2,\"userIds\":[]}"));
        // An empty userIds list adds no extra at all, so the list read back is null.
        assertNull(started().getStringArrayListExtra("userIds"));
        // Type 10 is refused, and so is a missing targetId; both answer 0 false.
        assertEquals("0 false", call("startMultiCall", "{\"targetId\":\"team\",\"conversationType\":10}"));
        assertEquals("0 false", call("startMultiCall", "{\"conversationType\":3}"));
    }

    @Test
    public void startConversationOpensItsScreen() throws Exception {
        // Before connect, the call answers false and shows the reason as a toast, not as an error
        // code.
        assertEquals("0 false", call("startConversation", "{\"targetId\":\"bob\",\"conversationType\":1}"));
        assertEquals("not init", ShadowToast.getTextOfLatestToast());
        connect("");
        assertEquals("0 true", call("startConversation", "{\"targetId\":\"team\",\"conversationType\":3,\"title\":\"Team\"}"));
        Activity screen = open(started());
        assertTrue(screen instanceof ConversationActivity);
        assertEquals("Team", screen.getTitle().toString());
        assertEquals("0 false", call("startConversation", "{\"conversationType\":3}"));
        assertEquals("missing targetId", ShadowToast.getTextOfLatestToast());
        assertEquals("0 false", call("startConversation", "{\"targetId\":\"team\",\"conversationType\":10}"));
        assertEquals("invalid conversationType", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensShowAToolbarWhoseUpButtonCloses() throws Exception {
        connect("");
        assertEquals("0 true", call("startSubConversationList", "{\"conversationType\":3}"));
        Intent intent = started();
        assertEquals("group", intent.getData().getQueryParameter("type"));
        RcBase screen = (RcBase) open(intent);
        assertTrue(screen instanceof SubConversationListActivity);
        // With no title given, the screen takes the p_rc_x string.
        assertEquals(screen.getString(R.string.p_rc_x), screen.getTitle().toString());
        assertEquals(screen.findViewById(R.id.toolbar).getClass().getName(), "android.support.v7.widget.Toolbar");
        // The home (up) item is handled and finishes the screen.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());
        assertEquals("0 false", call("startSubConversationList", "{}"));
    }

    @Test
    public void startConversationListFoldsOutFlatTypesAfresh() throws Exception {
        connect("");
        // In flat [1,3,10], types 1 and 3 show up as private=false and group=false, while system
        // stays true. The URI carries 11 query parameters in all.
        assertEquals("0 true", call("startConversationList", "{\"flat\":[1,3,10]}"));
        Intent first = started();
        Uri uri = first.getData();
        assertEquals("false", uri.getQueryParameter("private"));
        assertEquals("false", uri.getQueryParameter("group"));
        assertEquals("true", uri.getQueryParameter("system"));
        assertEquals(11, uri.getQueryParameterNames().size());
        Activity screen = open(first);
        assertTrue(screen instanceof ConversationListActivity);
        assertEquals(screen.getString(R.string.p_rc_all), screen.getTitle().toString());
        // A call without flat starts again from all true. No earlier flat setting reaches the new
        // URI.
        call("startConversationList", "{}");
        assertFalse(started().getData().toString().contains("false"));
    }

    @Test
    public void userInfoIsAskedOfThePageAndCached() throws Exception {
        connect("");
        List<PluginResult> asked = new ArrayList<>();
        // The listener is how the plug-in asks the page about users it does not know.
        rc.setUserInfoListener(new JSONObject(), page, asked::add);
        call("startConversation", "{\"targetId\":\"bob\",\"conversationType\":1}");
        // The first conversation with the unknown bob asks the page once.
        assertEquals("0 bob (kept)", asked.get(0).toString());
        started();
        // After setUserInfo caches Bob, the page is not asked again, and the screen title uses the
        // cached name.
        assertEquals("0 ", call("setUserInfo", "{\"userId\":\"bob\",\"userName\":\"Bob\"}"));
        call("startConversation", "{\"targetId\":\"bob\",\"conversationType\":1}");
        assertEquals(1, asked.size());
        assertEquals("Bob", open(started()).getTitle().toString());
    }

    /**
     * The broadcast is limited to this package. Idling the main looper lets the receiver run
     * before the next assertion.
     */
    private void push(String action) {
        page.sendBroadcast(new Intent(action).setPackage(page.getPackageName())
                .putExtra("conversationType", "private").putExtra("targetId", "bob")
                .putExtra("targetUserName", "Bob").putExtra("pushContent", "hello"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushesCountAsUnreadUntilTheirConversationOpens() throws Exception {
        connect("");
        assertEquals("0 0", call("unreadMessageCount", "{}"));
        push("io.rong.push.intent.MESSAGE_ARRIVED");
        push("io.rong.push.intent.MESSAGE_ARRIVED");
        // Each MESSAGE_ARRIVED push adds one unread message, so two pushes give 2.
        assertEquals("0 2", call("unreadMessageCount", "{}"));
        NotificationManager notifications = page.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("hello", shadowOf(shown).getContentText().toString());

        // tapping it opens the conversation, which reads its messages
        shown.contentIntent.send();
        // send only queues the start. Idling runs it, and since the PendingIntent is not started
        // from the page, the intent is read from the application.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals("/conversation/private", opened.getData().getPath());
        assertEquals("Bob", open(opened).getTitle().toString());
        // Opening the conversation reads its messages, so the count returns to 0.
        assertEquals("0 0", call("unreadMessageCount", "{}"));
    }

    @Test
    public void disconnectAndLogoutEndTheConnection() throws Exception {
        // Disconnecting before any connect still answers true.
        assertEquals("0 true", call("disconnect", "{}"));
        connect("");
        push("io.rong.push.intent.MESSAGE_ARRIVED");
        assertEquals("0 true", call("disconnect", "{}"));
        // not connected: the count can't be had
        assertEquals("0 0", call("unreadMessageCount", "{}"));
        assertEquals("0 alice", call("connect", "{\"token\":\"alice@key1\"}"));
        // Reconnecting brings the earlier push back as 1 unread: disconnect keeps messages, while
        // the logout below drops them.
        assertEquals("0 1", call("unreadMessageCount", "{}"));
        assertEquals("0 true", call("logout", "{}"));
        assertEquals("0 alice", call("connect", "{\"token\":\"alice@key1\"}"));
        assertEquals("0 0", call("unreadMessageCount", "{}"));
    }
}
