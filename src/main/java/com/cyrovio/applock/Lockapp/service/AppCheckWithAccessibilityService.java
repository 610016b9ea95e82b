/*
 * Accessibility service whose event and interrupt callbacks have empty bodies, so events it
 * receives cause no action.
 */
package com.cyrovio.applock.Lockapp.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class AppCheckWithAccessibilityService extends AccessibilityService {
    private String TAG = getClass().getSimpleName();

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {

    }
}
