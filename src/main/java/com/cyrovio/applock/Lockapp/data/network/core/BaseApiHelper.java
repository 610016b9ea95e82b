package com.cyrovio.applock.Lockapp.data.network.core;

import android.os.Handler;
import android.os.Looper;

import com.cyrovio.applock.Lockapp.data.model.ErrorObj;
import com.cyrovio.applock.Lockapp.data.network.ApiInterface;
import com.cyrovio.applock.Lockapp.data.network.ApiLinkToAppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Parent of the API helpers. ApiLinkToAppHelper asks the link server for the more-apps link; the
 * other helpers talk to the e-mail API server.
 */
public class BaseApiHelper {
    protected ApiInterface mApiService;
    /**
     * Bound to the main looper, so listeners may touch views whatever thread Retrofit answers on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BaseApiHelper() {
        // ApiLinkToAppHelper and its subclasses get the link server's Retrofit; every other helper
        // gets the e-mail API server's.
        Retrofit retrofit = this instanceof ApiLinkToAppHelper ? ApiBuilder.getApiLinkToAppBuilder() : ApiBuilder.getApiBuilder();
        mApiService = retrofit.create(ApiInterface.class);
    }

    /**
     * Runs the call in the background and reports to the listener on the main thread: a
     * successful response with a body goes to onSuccess, anything else to onFailure.
     */
    protected <T> void enqueueCall(Call<T> call, ApiListener<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                mMainHandler.post(() -> {
                    // A 2xx response with an empty body also counts as a failure, and it carries
                    // the HTTP code.
                    if (response.isSuccessful() && response.body() != null) {
                        listener.onSuccess(response.body());
                    } else {
                        ErrorObj errorObj = new ErrorObj(response.message());
                        errorObj.setErrorCode(response.code());
                        listener.onFailure(errorObj);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // No response exists here, so the ErrorObj has only the throwable's message and no
                // error code.
                mMainHandler.post(() -> listener.onFailure(new ErrorObj(t.getMessage())));
            }
        });
    }
}
