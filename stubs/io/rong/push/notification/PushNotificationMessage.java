// Stand-in for RongCloud's push library, which no registry serves; its service can't be had here.
package io.rong.push.notification;

import android.content.Intent;

import io.rong.imlib.model.Conversation;

/**
 * A pushed message, read from the push broadcast's extras.
 */
public class PushNotificationMessage {
    private final String conversationType;
    private final String targetId;
    private final String targetUserName;
    private final String pushContent;

    PushNotificationMessage(Intent intent) {
        conversationType = intent.getStringExtra("conversationType");
        targetId = intent.getStringExtra("targetId");
        targetUserName = intent.getStringExtra("targetUserName");
        pushContent = intent.getStringExtra("pushContent");
    }

    /**
     * NONE when the push names no known type.
     */
    public Conversation.ConversationType getConversationType() {
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equals(conversationType)) {
                return type;
            }
        }
        return Conversation.ConversationType.NONE;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getPushContent() {
        return pushContent;
    }
}
