/*
 * Turns each incoming SMS into an SmsMessage, built from the raw PDUs in the broadcast's "pdus"
 * extra. It then re-broadcasts the message body under ACTION_To_SendSMSMessangeType, limited to
 * this app's own package, so an in-app receiver can pick up the text.
 */
package com.dalvavo.gofit.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // A broadcast without extras carries no PDUs, so nothing is forwarded.
        if (bundle == null) return;

        // 接收短信代码
        Object[] objArray = (Object[])bundle.get("pdus");
        // One broadcast can hold several PDUs, and each one is forwarded as its own broadcast, so
        // a multi-part message arrives as separate pieces.
        for(int i = 0; i < objArray.length; i++){
            byte[] buf = (byte[]) objArray[i];
            SmsMessage msg = SmsMessage.createFromPdu(buf);

            String sender = msg.getOriginatingAddress(); // 短信来源
            String content = msg.getMessageBody(); // 短信内容

            Log.e("TAG","msg----------" + ">" + content);
            Intent sendIntent = new Intent("ACTION_To_SendSMSMessangeType");
            // setPackage keeps the forwarded text inside this app's own receivers.
            sendIntent.setPackage(context.getPackageName());
            sendIntent.putExtra("KEY_To_SendSMSMessangType",content);
            context.sendBroadcast(sendIntent);
        }

    }
}
