/*
 * Callback that receives either a result of type T or an error message.
 */
package com.cyrovio.applock.Lockapp.data.db;

public interface DbListener<T> {

    void onSuccess(T data);

    void onFailure(String error);

}
