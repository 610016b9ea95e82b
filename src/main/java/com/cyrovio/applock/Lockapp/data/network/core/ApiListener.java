/*
 * Callback contract for a request: onSuccess gets the result and optional strings, onFailure an
 * ErrorObj.
 */
package com.cyrovio.applock.Lockapp.data.network.core;

import com.cyrovio.applock.Lockapp.data.model.ErrorObj;

public interface ApiListener<T> {
    void onSuccess(T t, String... args);

    void onFailure(ErrorObj errorObj);
}
