/*
 * Gson parses the login reply into this class; AppRun.signIn reads its otp and passes it straight
 * to confirmOTP.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    @SerializedName("otp")
    private String otp;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getOtp() {
        return otp;
    }
}
