/*
 * Callbacks for password entry: its start, each change in length, and the completed input.
 */
package com.pelvero.custom;

public interface OnPasswordListener {
    void onPasswordStart();

    void onPasswordInput(int length);

    void onPasswordDetected(String password);
}
