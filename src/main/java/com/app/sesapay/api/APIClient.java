package com.app.sesapay.api;

import com.app.sesapay.util.AppConstants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * One instance is shared by all getClient callers. It is replaced, not changed, when the base
     * URL moves.
     */
    private static Retrofit retrofit;

    /**
     * Rebuilt whenever AppConstants.BaseURL no longer matches the cached instance.
     */
    public static Retrofit getClient() {
        // This compares against Retrofit's normalized URL string. BaseURL must already be in that
        // form and end in '/', or every call builds a new client.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppConstants.BaseURL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.BaseURL)
                    .client(httpClient().build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * The callbacks read response.body() as the answer, so an HTTP error status (which has no
     * body) is delivered to their onFailure instead, as "HTTP <code> <message>".
     */
    static OkHttpClient.Builder httpClient() {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (!response.isSuccessful()) {
                    // Closing frees the connection before the throw; code and message stay
                    // readable after close.
                    response.close();
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                return response;
            }
        });
    }
}
