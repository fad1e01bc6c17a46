/*
 * Callback that receives the text of one message as a string.
 */
package com.app.sesapay.helper;

public interface SmsListener {
    public void messageReceived(String messageText);
}
