/*
 * Builds a Retrofit client for calls that need the customer's profile key. It starts from
 * APIClient.httpClient(), whose interceptor turns non-2xx responses into IOException, and adds a
 * second interceptor that sets the header. Unlike APIClient.getClient, a new OkHttpClient and
 * Retrofit are built on every call and nothing is cached.
 */
package com.app.sesapay.api;

import android.content.Context;

import com.app.sesapay.util.AppConstants;
import com.app.sesapay.util.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIHeaderClient {

    /**
     * Every request carries the stored profile key in the "profile-key" header, read when the
     * request is sent.
     */
    public static Retrofit getClient(Context context) {
        final PreferenceUtils pref = new PreferenceUtils(context);
        OkHttpClient client = APIClient.httpClient().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any profile-key value already on the request instead of adding
                // a second one.
                return chain.proceed(chain.request().newBuilder()
                        .header("profile-key", pref.getProfileKey()).build());
            }
        }).build();
        // The base URL is read when this builder runs, so after AppConstants.BaseURL changes
        // callers need a fresh getClient call.
        return new Retrofit.Builder()
                .baseUrl(AppConstants.BaseURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
