/*
 * Exposes Rong IM chat and call-kit features as plugin methods. Each takes a JSON param, the
 * calling ActivityBase and a PluginCallback, and answers through PluginResult.send. init must run
 * first: it starts the SDK and sets the initialized flag, which most other methods check before
 * doing anything. connect then logs in with a token from the param and sets up the current user
 * and the call video profile. Numeric conversation types from the caller go through
 * toConversationType, and unknown numbers become NONE and are rejected. When the SDK asks for user
 * info, the user id is forwarded to the listener stored by setUserInfoListener, and setUserInfo
 * can push the answer into the SDK cache.
 */
package com.lt.plugin.rc;

import android.net.Uri;
import android.text.TextUtils;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.ImPlugin;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginResult;
import com.lt.plugin.PreInitHook;
import com.lt.plugin.Utils;
import com.lt.plugin.rc.user.UserInfo2;

import io.rong.callkit.RongCallKit;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rc implements ImPlugin {
    /**
     * Static, so all Rc instances share it. The key is a conversation type name, and the value is
     * the flag handed to startConversationList. The capacity of 11 matches the eleven types put in
     * below.
     */
    private static Map<String, Boolean> conversationTypes = new HashMap<>(11);

    static {
        conversationTypes.put(Conversation.ConversationType.PRIVATE.getName(), true);
        conversationTypes.put(Conversation.ConversationType.DISCUSSION.getName(), true);
        conversationTypes.put(Conversation.ConversationType.GROUP.getName(), true);
        conversationTypes.put(Conversation.ConversationType.CHATROOM.getName(), true);
        conversationTypes.put(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), true);
        conversationTypes.put(Conversation.ConversationType.SYSTEM.getName(), true);
        conversationTypes.put(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), true);
        conversationTypes.put(Conversation.ConversationType.PUBLIC_SERVICE.getName(), true);
        conversationTypes.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);
        conversationTypes.put(Conversation.ConversationType.ENCRYPTED.getName(), true);
        conversationTypes.put(Conversation.ConversationType.RTC_ROOM.getName(), true);
    }

    /**
     * Set once by init and never cleared; disconnect and logout leave it true, so a later connect
     * skips the "not init" check.
     */
    private boolean initialized = false;
    /**
     * Holds only the most recent callback from setUserInfoListener; init's user info provider
     * reads it each time the SDK asks for a user.
     */
    private PluginCallback userInfoListener = null;

    /**
     * Does not check initialized. The count is sent as a decimal string, and any SDK error is
     * reported as "0", so an error cannot be told apart from zero unread messages.
     */
    public void unreadMessageCount(JSONObject param,ActivityBase activity, final PluginCallback callback) {
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer unReadMessageCount) {
                sendCount(unReadMessageCount);
            }

            private void sendCount(Integer unReadMessageCount) {
                PluginResult.send(unReadMessageCount.toString(), callback);
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                PluginResult.send("0", callback);
            }
        });
    }

    /**
     * Start a conversation
     * @param param:
     *      targetId    the user/group/... id what you want chat with.
     *      conversationType    Conversation type
     *      title   (optional)
     */
    public void startConversation(JSONObject param, ActivityBase activity, PluginCallback callback) {
        // ok stays false on every failed check, so each path shows at most one toast and then
        // sends exactly one boolean.
        boolean ok = false;
        if (!initialized) {
            Utils.showToast(activity, "not init");
        } else {
            String targetId = param.optString("targetId");
            if (TextUtils.isEmpty(targetId)) {
                Utils.showToast(activity, "missing targetId");
            } else {
                // A missing conversationType reads as 0, which maps to NONE, so the field is
                // required; for example, 3 becomes GROUP.
                Conversation.ConversationType conversationType = toConversationType(
                        param.optInt("conversationType", 0));
                if (conversationType.equals(Conversation.ConversationType.NONE)) {
                    Utils.showToast(activity, "invalid conversationType");
                } else {
                    // A missing title becomes an empty string.
                    String title = param.optString("title");
                    RongIM.getInstance().startConversation(activity, conversationType, targetId, title);
                    ok = true;
                }
            }
        }
        PluginResult.send(ok, callback);
    }

    /**
     * Start ConversationList activity
     * @param param:
     *      [optional] flat: array of integers. what conversation you want become flat list
     */
    public void startConversationList(JSONObject param, ActivityBase activity, PluginCallback callback) {
        if (!initialized) {
            Utils.showToast(activity, "not init");
            PluginResult.send(false, callback);
            return;
        }

        // Every entry is reset to true first, so types flattened by an earlier call do not carry
        // over into this one.
        for (Map.Entry<String, Boolean> entry : conversationTypes.entrySet()) {
            entry.setValue(true);
        }
        // Example: flat [1, 3] sets PRIVATE and GROUP to false and leaves the other nine true;
        // numbers such as 0 or 10 map to NONE and are skipped without a toast.
        JSONArray array = param.optJSONArray("flat");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                Conversation.ConversationType type = toConversationType(array.optInt(i, 0));
                if (type != Conversation.ConversationType.NONE) {
                    conversationTypes.put(type.getName(), false);
                }
            }
        }
        // The shared static map is passed directly, with the flags just written.
        RongIM.getInstance().startConversationList(activity, conversationTypes);
        PluginResult.send(true, callback);
    }

    /**
     * Start SubConversationList activity
     * @param param:
     *      conversationType    the s-conversations' type which want to show
     */
    public void startSubConversationList(JSONObject param, ActivityBase activity, PluginCallback callback) {
        boolean ok = false;
        if (!initialized) {
            Utils.showToast(activity, "not init");
        } else {
            // The same numeric mapping as startConversation; NONE fails the call with a toast.
            Conversation.ConversationType conversationType = toConversationType(
                    param.optInt("conversationType", 0));
            if (conversationType.equals(Conversation.ConversationType.NONE)) {
                Utils.showToast(activity, "invalid conversationType");
            } else {
                RongIM.getInstance().startSubConversationList(activity, conversationType);
                ok = true;
            }
        }
        PluginResult.send(ok, callback);
    }

    /**
     * Start single call
     * @param param
     *      targetId
     *      video
     */
    public void startSingleCall(JSONObject param, ActivityBase activity, PluginCallback callback) {
        boolean ok = false;
        if (!initialized) {
            Utils.showToast(activity, "not init");
        } else {
            String targetId = param.optString("targetId");
            if (TextUtils.isEmpty(targetId)) {
                Utils.showToast(activity, "missing targetId");
            } else {
                RongCallKit.CallMediaType mediaType;
                // A missing or false "video" gives an audio call.
                boolean forVideo = param.optBoolean("video", false);
                if (forVideo) {
                    mediaType = RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO;
                } else {
                    mediaType = RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO;
                }
                RongCallKit.startSingleCall(activity, targetId, mediaType);
                ok = true;
            }
        }
        PluginResult.send(ok, callback);
    }

    /**
     * Start multiple call
     * @param param
     *      targetId: group/discussion id
     *      conversationType
     *      video
     *      userIds: [optional] user id list what you want to call immediately
     */
    public void startMultiCall(JSONObject param, ActivityBase activity, PluginCallback callback) {
        boolean ok = false;
        if (!initialized) {
            Utils.showToast(activity, "not init");
        } else {
            String targetId = param.optString("targetId");
            if (TextUtils.isEmpty(targetId)) {
                Utils.showToast(activity, "missing targetId");
            } else {
                Conversation.ConversationType conversationType = toConversationType(
                        param.optInt("conversationType", 0));
                if (conversationType.equals(Conversation.ConversationType.NONE)) {
                    Utils.showToast(activity, "invalid conversationType");
                } else {
                    // list stays null when "userIds" is missing or empty; each element is read
                    // with optString.
                    ArrayList<String> list = null;
                    JSONArray array = param.optJSONArray("userIds");
                    if (array != null && array.length() > 0) {
                        list = new ArrayList<>(array.length());
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.optString(i));
                        }
                    }
                    RongCallKit.CallMediaType mediaType;
                    boolean forVideo = param.optBoolean("video", false);
                    if (forVideo) {
                        mediaType = RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO;
                    } else {
                        mediaType = RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO;
                    }
                    // With user ids, the overload that takes a user list is used; otherwise the
                    // overload without one is called.
                    if (list != null && list.size() > 0) {
                        RongCallKit.startMultiCall(activity, conversationType, targetId, mediaType, list);
                    } else {
                        RongCallKit.startMultiCall(activity, conversationType, targetId, mediaType);
                    }
                    ok = true;
                }
            }
        }
        PluginResult.send(ok, callback);
    }

    /**
     * @param param:
     *      appKey
     *      [optional] enablePush
     */
    public void init(JSONObject param, ActivityBase activity, PluginCallback callback) {
        // Only the first call sets up the SDK; later calls skip everything, ignore their appKey
        // and enablePush, and still report true.
        if (!initialized) {
            // The pre-init hook runs only when the activity's inX check passes and a hook is
            // registered; RcBase activities always return false here.
            if (activity.inX(67, true)) {
                PreInitHook initHook = PluginResult.getPreInitHook();
                if (initHook != null) {
                    initHook.preInit(activity);
                }
            }

            String appKey = param.optString("appKey");
            boolean enablePush = param.optBoolean("enablePush", false);
            RongIM.init(activity.getApplication(), appKey, enablePush);
            // The flag is set right after RongIM.init, before the user info provider is
            // registered.
            initialized = true;

            // The provider never answers itself: it returns null and, if a listener is set, sends
            // the requested userId to it with code 0 and the extra true argument.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String userId) {
                    if (userInfoListener != null) {
                        PluginResult.send(0, userId, userInfoListener, true);
                    }
                    return null;
                }
            }, false);
        }
        PluginResult.send(true, callback);
    }

    /**
     * The callback is stored rather than answered, so it can receive later user-id requests; a new
     * call replaces the previous listener.
     */
    public void setUserInfoListener(JSONObject param, ActivityBase activity, PluginCallback callback) {
        userInfoListener = callback;
    }

    /**
     * No initialized check; missing fields become empty strings, and the reply is an empty string
     * after the cache refresh.
     */
    public void setUserInfo(JSONObject param, ActivityBase activity, PluginCallback callback) {
        String userId = param.optString("userId");
        String userName = param.optString("userName");
        String userAvatar = param.optString("userAvatar");
        UserInfo u = new UserInfo(userId, userName, Uri.parse(userAvatar));
        RongIM.getInstance().refreshUserInfoCache(u);
        PluginResult.send("", callback);
    }

    /**
     * connect to rc server
     * @param param: see UserInfo2
     *  if userName and userAvatar is set, then
     *      sdk will provide user info automatically with the specified name and avatar(url)
     */
    public void connect(JSONObject param, ActivityBase activity, final PluginCallback callback) {
        // Result codes sent by connect: 0 with the user id on success, 1 incorrect token, 2 SDK
        // error text, 3 not initialized, 4 missing token.
        if (!initialized) {
            PluginResult.send(3, "not init", callback);
            return;
        }

        // The param is turned back into text and parsed as UserInfo2; a parse that yields null or
        // an empty token gives code 4.
        final UserInfo2 userInfo = Utils.fromJson(param.toString(), UserInfo2.class);
        if (userInfo == null || TextUtils.isEmpty(userInfo.token)) {
            PluginResult.send(4, "missing token", callback);
            return;
        }
        RongIM.connect(userInfo.token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                onConnected(userId);
            }

            @Override
            public void onTokenIncorrect() {
                PluginResult.send(1, "incorrect token", callback);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                String err;
                if (errorCode == null) {
                    err = "error";
                } else {
                    // The error text is the code value and the message joined by a colon; a null
                    // code gives plain "error".
                    err = errorCode.getValue() + ":" + errorCode.getMessage();
                }
                PluginResult.send(2, err, callback);
            }

            // Both userName and userAvatar must be non-empty; if either is missing, the current
            // user is cleared and user info is no longer attached to messages.
            public void onConnected(String userId) {
                UserInfo u;
                if (TextUtils.isEmpty(userInfo.userName) || TextUtils.isEmpty(userInfo.userAvatar)) {
                    u = null;
                } else {
                    u = new UserInfo(userId, userInfo.userName, Uri.parse(userInfo.userAvatar));
                }

                // The video profile and user settings are applied before success is reported, so
                // the caller sees code 0 only after they are in place; an unknown profile name
                // falls back to the default.
                RongCallClient.getInstance().setVideoProfile(toVideoProfile(userInfo.callVideoProfile));
                RongIM.getInstance().setCurrentUserInfo(u);
                RongIM.getInstance().setMessageAttachedUserInfo(u != null);
                PluginResult.send(0, userId, callback);
            }
        });
    }

    /**
     * Before init this only reports true.
     */
    public void disconnect(JSONObject param, ActivityBase activity, PluginCallback callback) {
        if (initialized) {
            RongIMClient.getInstance().disconnect();
        }
        PluginResult.send(true, callback);
    }

    /**
     * Like disconnect, it reports true whether or not the SDK was initialized.
     */
    public void logout(JSONObject param, ActivityBase activity, PluginCallback callback) {
        if (initialized) {
            RongIMClient.getInstance().logout();
        }
        PluginResult.send(true, callback);
    }

    /**
     * Names must match the enum constants exactly, including case. Any other string, including
     * "VD_480x640_15f" itself, and a missing one reach the default, VD_480x640_15f.
     */
    private RongCallCommon.CallVideoProfile toVideoProfile(String profile) {
        // null is swapped for an empty string because a switch on a null String throws
        // NullPointerException; the empty string then reaches default.
        switch (profile == null ? "" : profile) {
            case "VD_144x176_15f":
                return RongCallCommon.CallVideoProfile.VD_144x176_15f;
            case "VD_144x176_24f":
                return RongCallCommon.CallVideoProfile.VD_144x176_24f;
            case "VD_144x176_30f":
                return RongCallCommon.CallVideoProfile.VD_144x176_30f;

            case "VD_144x256_15f":
                return RongCallCommon.CallVideoProfile.VD_144x256_15f;
            case "VD_144x256_24f":
                return RongCallCommon.CallVideoProfile.VD_144x256_24f;
            case "VD_144x256_30f":
                return RongCallCommon.CallVideoProfile.VD_144x256_30f;

            case "VD_240x240_15f":
                return RongCallCommon.CallVideoProfile.VD_240x240_15f;
            case "VD_240x240_24f":
                return RongCallCommon.CallVideoProfile.VD_240x240_24f;
            case "VD_240x240_30f":
                return RongCallCommon.CallVideoProfile.VD_240x240_30f;

            case "VD_240x320_15f":
                return RongCallCommon.CallVideoProfile.VD_240x320_15f;
            case "VD_240x320_24f":
                return RongCallCommon.CallVideoProfile.VD_240x320_24f;
            case "VD_240x320_30f":
                return RongCallCommon.CallVideoProfile.VD_240x320_30f;

            case "VD_360x480_15f":
                return RongCallCommon.CallVideoProfile.VD_360x480_15f;
            case "VD_360x480_24f":
                return RongCallCommon.CallVideoProfile.VD_360x480_24f;
            case "VD_360x480_30f":
                return RongCallCommon.CallVideoProfile.VD_360x480_30f;

            case "VD_360x640_15f":
                return RongCallCommon.CallVideoProfile.VD_360x640_15f;
            case "VD_360x640_24f":
                return RongCallCommon.CallVideoProfile.VD_360x640_24f;
            case "VD_360x640_30f":
                return RongCallCommon.CallVideoProfile.VD_360x640_30f;

            case "VD_368x640_15f":
                return RongCallCommon.CallVideoProfile.VD_368x640_15f;
            case "VD_368x640_24f":
                return RongCallCommon.CallVideoProfile.VD_368x640_24f;
            case "VD_368x640_30f":
                return RongCallCommon.CallVideoProfile.VD_368x640_30f;

            case "VD_480x640_24f":
                return RongCallCommon.CallVideoProfile.VD_480x640_24f;
            case "VD_480x640_30f":
                return RongCallCommon.CallVideoProfile.VD_480x640_30f;

            case "VD_480x720_15f":
                return RongCallCommon.CallVideoProfile.VD_480x720_15f;
            case "VD_480x720_24f":
                return RongCallCommon.CallVideoProfile.VD_480x720_24f;
            case "VD_480x720_30f":
                return RongCallCommon.CallVideoProfile.VD_480x720_30f;

            case "VD_480x854_15f":
                return RongCallCommon.CallVideoProfile.VD_480x854_15f;
            case "VD_480x854_24f":
                return RongCallCommon.CallVideoProfile.VD_480x854_24f;
            case "VD_480x854_30f":
                return RongCallCommon.CallVideoProfile.VD_480x854_30f;

            case "VD_720x1280_15f":
                return RongCallCommon.CallVideoProfile.VD_720x1280_15f;
            case "VD_720x1280_24f":
                return RongCallCommon.CallVideoProfile.VD_720x1280_24f;
            case "VD_720x1280_30f":
                return RongCallCommon.CallVideoProfile.VD_720x1280_30f;

            case "VD_1080x1920_15f":
                return RongCallCommon.CallVideoProfile.VD_1080x1920_15f;
            case "VD_1080x1920_24f":
                return RongCallCommon.CallVideoProfile.VD_1080x1920_24f;
            case "VD_1080x1920_30f":
                return RongCallCommon.CallVideoProfile.VD_1080x1920_30f;

            default:
                return RongCallCommon.CallVideoProfile.VD_480x640_15f;
        }
    }

    /**
     * Only 1 to 9, 11 and 12 are mapped; 0, 10 and every other number become NONE, which each
     * caller treats as invalid. For example, 11 gives ENCRYPTED.
     */
    private Conversation.ConversationType toConversationType(int i) {
        switch (i) {
            case 1:
                return Conversation.ConversationType.PRIVATE;
            case 2:
                return Conversation.ConversationType.DISCUSSION;
            case 3:
                return Conversation.ConversationType.GROUP;
            case 4:
                return Conversation.ConversationType.CHATROOM;
            case 5:
                return Conversation.ConversationType.CUSTOMER_SERVICE;
            case 6:
                return Conversation.ConversationType.SYSTEM;
            case 7:
                return Conversation.ConversationType.APP_PUBLIC_SERVICE;
            case 8:
                return Conversation.ConversationType.PUBLIC_SERVICE;
            case 9:
                return Conversation.ConversationType.PUSH_SERVICE;
            case 11:
                return Conversation.ConversationType.ENCRYPTED;
            case 12:
                return Conversation.ConversationType.RTC_ROOM;
            default:
                return Conversation.ConversationType.NONE;
        }
    }

}
