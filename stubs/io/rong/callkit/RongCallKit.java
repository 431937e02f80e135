// Stand-in for RongCloud's CallKit, which no registry serves; its service can't be had here.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;

import io.rong.calllib.RongCallClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

/**
 * Starts the call screen, which is CallKit's own and is not rebuilt here: an intent that carries
 * who is called and how.
 */
public class RongCallKit {
    public static final String ACTION_SINGLE_CALL = "io.rong.callkit.intent.action.SINGLE_CALL";
    public static final String ACTION_MULTI_CALL = "io.rong.callkit.intent.action.MULTI_CALL";

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        start(context, new Intent(ACTION_SINGLE_CALL), Conversation.ConversationType.PRIVATE, targetId, mediaType);
    }

    public static void startMultiCall(Context context, Conversation.ConversationType type, String targetId, CallMediaType mediaType) {
        start(context, new Intent(ACTION_MULTI_CALL), type, targetId, mediaType);
    }

    /**
     * userIds are the members called at once; without them the screen lets the caller pick.
     */
    public static void startMultiCall(Context context, Conversation.ConversationType type, String targetId, CallMediaType mediaType, ArrayList<String> userIds) {
        start(context, new Intent(ACTION_MULTI_CALL).putStringArrayListExtra("userIds", userIds), type, targetId, mediaType);
    }

    private static void start(Context context, Intent intent, Conversation.ConversationType type, String targetId, CallMediaType mediaType) {
        intent.setPackage(context.getPackageName())
                .putExtra("conversationType", type.getName())
                .putExtra("targetId", targetId)
                .putExtra("mediaType", mediaType.name())
                .putExtra("videoProfile", RongCallClient.getInstance().getVideoProfile().name());
        context.startActivity(intent);
    }
}
