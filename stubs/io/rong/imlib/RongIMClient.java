// Stand-in for RongCloud's IMLib, which no registry serves; its service can't be had here.
package io.rong.imlib;

import java.util.HashMap;
import java.util.Map;

/**
 * The connection and the unread messages. A token reads "userId@appKey": it is accepted when its
 * app key is the one that init was given.
 */
public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();

    private String appKey;
    private String connectedUserId;
    /**
     * Unread messages per conversation, keyed by type name and target id.
     */
    private final Map<String, Integer> unread = new HashMap<>();

    public enum ErrorCode {
        APP_KEY_MISSING(33001, "init was given no app key"),
        NOT_CONNECTED(30001, "not connected");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onTokenIncorrect();

        public abstract void onError(ErrorCode errorCode);
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * A new app key starts afresh: no connection and no unread messages.
     */
    public static void init(String appKey) {
        instance.appKey = appKey;
        instance.connectedUserId = null;
        instance.unread.clear();
    }

    public static void connect(String token, ConnectCallback callback) {
        if (instance.appKey == null || instance.appKey.isEmpty()) {
            callback.onError(ErrorCode.APP_KEY_MISSING);
            return;
        }
        int at = token.lastIndexOf('@');
        if (at <= 0 || !token.substring(at + 1).equals(instance.appKey)) {
            callback.onTokenIncorrect();
            return;
        }
        instance.connectedUserId = token.substring(0, at);
        callback.onSuccess(instance.connectedUserId);
    }

    public void disconnect() {
        connectedUserId = null;
    }

    /**
     * Also drops the unread messages: they were this user's.
     */
    public void logout() {
        disconnect();
        unread.clear();
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        if (connectedUserId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        int total = 0;
        for (int count : unread.values()) {
            total += count;
        }
        callback.onSuccess(total);
    }

    public void onMessageArrived(String conversationType, String targetId) {
        String key = conversationType + "/" + targetId;
        Integer count = unread.get(key);
        unread.put(key, count == null ? 1 : count + 1);
    }

    public void onConversationRead(String conversationType, String targetId) {
        unread.remove(conversationType + "/" + targetId);
    }
}
