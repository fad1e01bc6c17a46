/*
 * Gson parses the wallet balance reply into this class. The balance arrives as a String, null when
 * the key is missing, so callers parse and null-check it themselves.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

public class WalletBalanceModel {

    @SerializedName("response")
    private String response;
    @SerializedName("wallet_balance")
    private String wallet_balance;

    public String getResponse() {
        return response;
    }

    public String getWallet_balance() {
        return wallet_balance;
    }
}
