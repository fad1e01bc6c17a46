/*
 * Turns each part of an incoming SMS broadcast into its digits only and passes them to one
 * listener set through bindListener.
 */
package com.app.sesapay.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.app.sesapay.helper.SmsListener;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener serves every receiver instance, and the last bindListener call wins.
     */
    private static SmsListener mListener;
    Boolean enabled = true;
    String sender, digits;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle data = intent.getExtras();

        //---retrieve the SMS message received---
        Object[] pdus = (Object[]) data.get("pdus");
        // A multipart SMS arrives as several PDUs, so the listener is called once per part with
        // only that part's digits.
        for (int i = 0; i < pdus.length; i++) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
            smsMessage.getDisplayOriginatingAddress();
            String message = smsMessage.getMessageBody();
            // For example, "Code: 48-21." becomes "4821". A body with no digits yields an empty
            // string, which is still passed on.
            digits = message.replaceAll("[^0-9]", "");

            if (enabled) {
                mListener.messageReceived(digits);
            }
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
