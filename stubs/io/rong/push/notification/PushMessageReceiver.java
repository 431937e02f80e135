// Stand-in for RongCloud's push library, which no registry serves; its service can't be had here.
package io.rong.push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.push.PushType;

/**
 * Receives the push broadcasts. When a hook answers false, the default handling runs: a
 * notification when a message arrives, its conversation opened when the notification is tapped.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    private static final String CHANNEL_ID = "rc_push";

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage msg);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage msg);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage msg = new PushNotificationMessage(intent);
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            RongIMClient.getInstance().onMessageArrived(msg.getConversationType().getName(), msg.getTargetId());
            // Every broadcast is reported as PushType.RONG in this stub, for clicks too, while
            // RongCloud's receiver passes the channel the push came by.
            if (!onNotificationMessageArrived(context, PushType.RONG, msg)) {
                showNotification(context, msg, intent);
            }
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, PushType.RONG, msg)) {
                RongIM.getInstance().startConversation(context, msg.getConversationType(), msg.getTargetId(), msg.getTargetUserName());
            }
        }
    }

    /**
     * Tapping the notification sends the same message back as a click broadcast.
     */
    private void showNotification(Context context, PushNotificationMessage msg, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = new Intent(intent).setAction(ACTION_MESSAGE_CLICKED).setPackage(context.getPackageName());
        int id = (msg.getConversationType().getName() + "/" + msg.getTargetId()).hashCode();
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat.from(context).notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.getTargetUserName())
                .setContentText(msg.getPushContent())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
