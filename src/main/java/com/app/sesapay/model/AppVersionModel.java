/*
 * Gson parses the app-version check reply into this class: response and message strings plus the
 * forcefully_update flag.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

public class AppVersionModel {

    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    /**
     * If the reply omits this key, Gson leaves the int at its default 0.
     */
    @SerializedName("forcefully_update")
    private int forcefullyUpdate;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public int getForcefullyUpdate() {
        return forcefullyUpdate;
    }
}
