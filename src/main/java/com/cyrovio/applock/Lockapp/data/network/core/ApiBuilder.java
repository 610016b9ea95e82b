package com.cyrovio.applock.Lockapp.data.network.core;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds two Retrofit instances, one per host. Each is built on its first request and then reused.
 */
public class ApiBuilder {
    private static Retrofit mRetrofit;
    private static Retrofit mRetrofitLinkToApp;

    //phương thức define base url của ứng dụng với add những konversterFactory
    public static Retrofit getApiBuilder() {
        // Gson turns the JSON responses into the response model classes.
        if (mRetrofit == null)
            mRetrofit = new Retrofit.Builder()
                    .baseUrl("https://emailapi.applock.example")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        return mRetrofit;
    }

    //phương thức định nghĩa base url cho phép liên kết tới app
    public static Retrofit getApiLinkToAppBuilder() {
        // This host is separate from the one in getApiBuilder, so relative paths sent through it
        // resolve here.
        if (mRetrofitLinkToApp == null)
            mRetrofitLinkToApp = new Retrofit.Builder()
                    .baseUrl("http://linkapp.applock.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        return mRetrofitLinkToApp;
    }

}
