/*
 * Push receiver for Rong notifications. Both callbacks ignore the message and return false; what
 * false means is decided by PushMessageReceiver.
 */
package com.lt.plugin.rc;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class PushReceive extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage msg) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage msg) {
        return false;
    }
}
