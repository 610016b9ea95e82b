package com.cyrovio.applock.Lockapp.data.network;

import com.cyrovio.applock.Lockapp.data.model.LinkMoreApps;
import com.cyrovio.applock.Lockapp.data.network.response.ResponseForgotPass;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * The leading slash resolves against the host root, and the three query parameters are
     * appended after function_id=1.
     */
    @GET("/misc_api.php?function_id=1")
    @Headers("Content-Type:application/json")
    //hàm khởi tạo hành động khi quên mật khẩu
    Call<ResponseForgotPass> forgotPassword(
            @Query("app_name") String appName,
            @Query("reset_mail") String resetMail,
            @Query("reset_code") String resetCode
    );

    /**
     * Without a leading slash, this path resolves relative to the base URL's path.
     */
    @GET("moreapp.php")
    //khởi tạo hành động cho phần getMoreApPPackage
    Call<LinkMoreApps> getMoreAppsPackage(
            @Query("app_id") String appId
    );

}
