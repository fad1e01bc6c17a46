/*
 * Gson parses the customer transaction history reply into this class. PaginationAdapter binds each
 * CustomerTransactionHistory as reason, assign id, created date via Utils.convertDateTimeAMPM, and
 * an amount whose sign and colour come from current_status.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransctionHistoryModel {

    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no customer_transaction_history key.
     */
    @SerializedName("customer_transaction_history")
    private List<CustomerTransactionHistory> customerTransactionHistory;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<CustomerTransactionHistory> getCustomerTransactionHistory() {
        return customerTransactionHistory;
    }

    /**
     * Static, so Gson can build entries without an outer instance.
     */
    public static class CustomerTransactionHistory {

        @SerializedName("id")
        private String id;
        @SerializedName("reason")
        private String reason;
        @SerializedName("assign_id")
        private String assignId;
        /**
         * Shown after "CFA " exactly as received; no number formatting or rounding is applied.
         */
        @SerializedName("amount")
        private String amount;
        /**
         * PaginationAdapter compares this with the strings "0", "1" and "2" by equals, so a
         * missing value makes that bind throw.
         */
        @SerializedName("current_status")
        private String currentStatus;
        @SerializedName("created_date")
        private String createdDate;

        public String getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }

        public String getAssignId() {
            return assignId;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrentStatus() {
            return currentStatus;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
