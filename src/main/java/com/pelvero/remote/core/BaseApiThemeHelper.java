package com.pelvero.remote.core;

import android.os.Handler;
import android.os.Looper;

import com.pelvero.remote.ApiThemeInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the theme API service built on ApiThemeBuilder's Retrofit and runs calls in the
 * background. Results reach the listener on the main thread: onSuccess with the parsed body, or
 * onFailure with the HTTP status line or the error message.
 */
public class BaseApiThemeHelper {
    protected ApiThemeInterface mApiService;
    /**
     * Both callbacks post through this handler, so the listener runs on the main thread whatever
     * thread Retrofit calls back on.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BaseApiThemeHelper() {
        mApiService = ApiThemeBuilder.getApiBuilder().create(ApiThemeInterface.class);
    }

    /**
     * Returns at once. Exactly one of onSuccess or onFailure is called for each call.
     */
    protected <T> void enqueueCall(Call<T> call, final ApiThemeListener<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A 2xx response with no body counts as a failure, so onSuccess never gets
                        // null. A failure reads, for example, "404 Not Found".
                        if (response.isSuccessful() && response.body() != null) {
                            listener.onSuccess(response.body());
                        } else {
                            listener.onFailure(response.code() + " " + response.message());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // getMessage() can be null, so onFailure may receive null here.
                        listener.onFailure(t.getMessage());
                    }
                });
            }
        });
    }
}
