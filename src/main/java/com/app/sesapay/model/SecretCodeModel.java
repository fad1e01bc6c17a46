/*
 * Gson parses the secret code history reply into this class: status, message and a secret_codes
 * list whose entries each pair a code with its creation date, both strings.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecretCodeModel {

    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no secret_codes key; an empty array gives an empty list.
     */
    @SerializedName("secret_codes")
    private List<SecretCode> secretCodes;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<SecretCode> getSecretCodes() {
        return secretCodes;
    }

    /**
     * Static, so Gson can build entries without an outer instance.
     */
    public static class SecretCode {

        @SerializedName("security_code")
        private String securityCode;
        @SerializedName("created_date")
        private String createdDate;

        public String getSecurityCode() {
            return securityCode;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
