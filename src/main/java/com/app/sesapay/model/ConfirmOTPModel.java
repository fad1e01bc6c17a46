/*
 * Gson parses the OTP confirmation reply into this class. AppRun.signIn stores cust_id as the user
 * id and profile_secret_key as the profile key that APIHeaderClient sends on each request.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

public class ConfirmOTPModel {

    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    @SerializedName("cust_id")
    private String custId;
    @SerializedName("profile_secret_key")
    private String profile_secret_key;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getCustId() {
        return custId;
    }

    public String getProfile_secret_key() {
        return profile_secret_key;
    }
}
