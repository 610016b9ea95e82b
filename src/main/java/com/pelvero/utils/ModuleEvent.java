package com.pelvero.utils;

/**
 * Events the theme module posts on the EventBus.
 */
public enum ModuleEvent {
    /**
     * Its name marks a successful fingerprint authentication.
     */
    FINGER_AUTH_SUCCESS
}
