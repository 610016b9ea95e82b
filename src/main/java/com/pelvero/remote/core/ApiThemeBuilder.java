/*
 * Lazily builds one shared Retrofit instance with a Gson converter; every later call returns that
 * same instance.
 */
package com.pelvero.remote.core;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiThemeBuilder
{
    private static final String BASE_URL = "https://themes-api.example";
    private static Retrofit mRetrofit;

    public static Retrofit getApiBuilder()
    {
        if (mRetrofit == null)
            mRetrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        return mRetrofit;
    }
}
