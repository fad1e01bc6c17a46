/*
 * Gson parses the resend-OTP reply into this class; unlike LoginModel, it holds only status and
 * message and no otp.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

public class ResendOTPModel {

    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
