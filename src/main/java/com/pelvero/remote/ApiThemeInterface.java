/*
 * Declares the Retrofit GET request that sends the app id as the app_id query parameter and
 * decodes the body into ResponseThemes.
 */
package com.pelvero.remote;

import com.pelvero.remote.response.ResponseThemes;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiThemeInterface
{
    @GET("/misc_api.php?function_id=3")
    @Headers("Content-Type:application/json")
    Call<ResponseThemes> allThemes(@Query("app_id") String appId);
}
