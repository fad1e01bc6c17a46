package com.app.sesapay.api;

import com.app.sesapay.util.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    private static Retrofit retrofit;

    /**
     * Rebuilt whenever AppConstants.BaseURL no longer matches the cached instance.
     */
    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppConstants.BaseURL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.BaseURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
