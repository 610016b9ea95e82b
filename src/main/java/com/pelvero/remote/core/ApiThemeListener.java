/*
 * Callback for one request: onSuccess gets the decoded response plus optional strings, and
 * onFailure gets a message.
 */
package com.pelvero.remote.core;

public interface ApiThemeListener<T>
{
    void onSuccess(T response, String... args);

    void onFailure(String message);
}
