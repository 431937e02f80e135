// Stand-in for RongCloud's IMKit, which no registry serves; its service can't be had here.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's chat screens with "rong://" VIEW intents and keeps the users' info.
 */
public class RongIM {
    private static final RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /**
     * enablePush turns on the phone makers' push channels, which this stand-in has none of.
     */
    public static void init(Context context, String appKey, boolean enablePush) {
        RongIMClient.init(appKey);
        instance.userInfoCache.clear();
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * isCacheUserInfo is ignored: startConversation always caches what the provider returns,
     * unlike RongIM, which caches it only when this is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getTotalUnreadCount(callback);
    }

    /**
     * A private conversation with a user whose info is unknown asks the provider for it; with no
     * title, the user's name is the title.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (type == Conversation.ConversationType.PRIVATE) {
            UserInfo user = userInfoCache.get(targetId);
            if (user == null && userInfoProvider != null) {
                user = userInfoProvider.getUserInfo(targetId);
                if (user != null) {
                    refreshUserInfoCache(user);
                }
            }
            if (TextUtils.isEmpty(title) && user != null) {
                title = user.getName();
            }
        }
        RongIMClient.getInstance().onConversationRead(type.getName(), targetId);
        open(context, uri("conversation/" + type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title));
    }

    /**
     * Each type is a query parameter: true lists its conversations as one entry, false flat.
     */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder builder = uri("conversationlist");
        for (Map.Entry<String, Boolean> type : supportedConversation.entrySet()) {
            builder.appendQueryParameter(type.getKey(), String.valueOf(type.getValue()));
        }
        open(context, builder);
    }

    public void startSubConversationList(Context context, Conversation.ConversationType type) {
        open(context, uri("subconversationlist").appendQueryParameter("type", type.getName()));
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            refreshUserInfoCache(userInfo);
        }
    }

    /**
     * No messages are sent through this stand-in, so none carries the user's info.
     */
    public void setMessageAttachedUserInfo(boolean state) {
    }

    private static Uri.Builder uri(String path) {
        return new Uri.Builder().scheme("rong").authority("app").appendEncodedPath(path);
    }

    private static void open(Context context, Uri.Builder uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
