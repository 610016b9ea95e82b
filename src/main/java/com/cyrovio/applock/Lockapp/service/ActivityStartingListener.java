/*
 * Single-method callback that receives two activity names as strings, the new one first and then
 * the old one.
 */
package com.cyrovio.applock.Lockapp.service;

public interface ActivityStartingListener {
    void onActivityStarting(String newActivity, String oldActivity);
}
