/*
 * Gson parses the notification history reply into this class. NotificationPaginationAdapter binds
 * its NotificationHistory entries, showing title and body as received and the date after
 * Utils.convertDateTimeAMPM.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationModel {

    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no notification_history key, so callers check before adding it to a
     * list.
     */
    @SerializedName("notification_history")
    private List<NotificationHistory> notificationHistory;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<NotificationHistory> getNotificationHistory() {
        return notificationHistory;
    }

    /**
     * Static, so Gson can build entries without an outer instance.
     */
    public static class NotificationHistory {

        @SerializedName("id")
        private String id;
        @SerializedName("message_title")
        private String messageTitle;
        @SerializedName("message_body")
        private String messageBody;
        /**
         * Kept as the raw string from the reply; formatting happens only when a row is bound.
         */
        @SerializedName("date")
        private String date;

        public String getId() {
            return id;
        }

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getMessageBody() {
            return messageBody;
        }

        public String getDate() {
            return date;
        }
    }
}
