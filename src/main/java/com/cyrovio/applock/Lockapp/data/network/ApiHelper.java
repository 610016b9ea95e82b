/*
 * Lazily created singleton that builds the forgot-password call from mApiService and passes it,
 * with the caller's listener, to enqueueCall.
 */
package com.cyrovio.applock.Lockapp.data.network;

import com.cyrovio.applock.Lockapp.data.network.core.ApiListener;
import com.cyrovio.applock.Lockapp.data.network.core.BaseApiHelper;
import com.cyrovio.applock.Lockapp.data.network.response.ResponseForgotPass;

import retrofit2.Call;

public class ApiHelper extends BaseApiHelper{

    /**
     * Holds the shared instance, which is created on the first getInstance call and reused on
     * every later one.
     */
    public static ApiHelper mApiHelper;

    public static ApiHelper getInstance() {
        if (mApiHelper == null)
            mApiHelper = new ApiHelper();

        return mApiHelper;
    }

    //chương trình define hành động khi forgot password
    public void forgotPassword(String appName, String resetMail, String resetCode,
                               ApiListener<ResponseForgotPass> listener) {
        Call<ResponseForgotPass> call = mApiService.forgotPassword(appName, resetMail,
                resetCode);
        enqueueCall(call, listener);
    }

}
