/*
 * Gson parses the profile reply into this class: a response status, the unread notification count,
 * and a nested ProfileDetails. ProfileDetails holds the customer's names, email, mobile, gender,
 * identity, country and city ids, avatar and document URLs, document type id and verified flag.
 * Every value, counts and ids included, is a String, so callers parse numbers themselves, and any
 * key the reply omits leaves its field null.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

public class ProfileModel {

    @SerializedName("response")
    private String response;
    /**
     * A string, not a number, so it must be parsed before any arithmetic and checked for null
     * first.
     */
    @SerializedName("unread_notification_count")
    private String unread_notification_count;
    /**
     * Null when the reply has no profile_details object, so each getter on it needs that check
     * first.
     */
    @SerializedName("profile_details")
    private ProfileDetails profileDetails;

    public String getResponse() {
        return response;
    }

    public String getUnread_notification_count() {
        return unread_notification_count;
    }

    public ProfileDetails getProfileDetails() {
        return profileDetails;
    }

    /**
     * Static, so Gson can instantiate it on its own.
     */
    public static class ProfileDetails {

        @SerializedName("customer_fname")
        private String customerFname;
        @SerializedName("customer_lname")
        private String customerLname;
        @SerializedName("customer_email")
        private String customerEmail;
        @SerializedName("customer_mobile")
        private String customerMobile;
        @SerializedName("customer_gender")
        private String customerGender;
        @SerializedName("identity_id")
        private String identityId;
        @SerializedName("country_id")
        private String countryId;
        @SerializedName("city_id")
        private String cityId;
        @SerializedName("customer_avatar_url")
        private String customerAvatarUrl;
        @SerializedName("document_url")
        private String documentUrl;
        @SerializedName("document_type_id")
        private String documentTypeId;
        /**
         * Stored as whatever string the reply sends; nothing here interprets its values.
         */
        @SerializedName("is_verified")
        private String isVerified;

        public String getCustomerFname() {
            return customerFname;
        }

        public String getCustomerLname() {
            return customerLname;
        }

        public String getCustomerEmail() {
            return customerEmail;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public String getCustomerGender() {
            return customerGender;
        }

        public String getIdentityId() {
            return identityId;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCustomerAvatarUrl() {
            return customerAvatarUrl;
        }

        public String getDocumentUrl() {
            return documentUrl;
        }

        public String getDocumentTypeId() {
            return documentTypeId;
        }

        public String getIsVerified() {
            return isVerified;
        }
    }
}
