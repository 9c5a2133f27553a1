package com.dalvavo.gofit.device;

import android.app.Notification;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Hands each app notification the phone posts to DeviceActivity, which sends it to the band when
 * that app's str_Messange_* switch is on.
 */
public class MessangeListenerService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        CharSequence text = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        Intent sendIntent = new Intent(Util.ACTION_To_SendMessangeType);
        sendIntent.setPackage(getPackageName());
        sendIntent.putExtra(Util.KEY_To_ReturnPackageNameType, sbn.getPackageName());
        sendIntent.putExtra(Util.KEY_To_ReturnMessangeType, text == null ? "" : text.toString());
        sendBroadcast(sendIntent);
    }
}
