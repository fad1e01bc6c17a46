/*
 * Gson parses the avatar update reply into this class: status, message and a customer_details
 * object holding the new avatar URL and document URL.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

public class UpdateAvatarModel {

    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no customer_details object.
     */
    @SerializedName("customer_details")
    private CustomerDetails customerDetails;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    /**
     * Static, so Gson can build it without an outer instance.
     */
    public static class CustomerDetails {

        @SerializedName("customer_avatar_url")
        private String customerAvatarUrl;
        @SerializedName("document_url")
        private String documentUrl;

        public String getCustomerAvatarUrl() {
            return customerAvatarUrl;
        }

        public String getDocumentUrl() {
            return documentUrl;
        }
    }
}
