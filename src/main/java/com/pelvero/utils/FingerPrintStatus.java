package com.pelvero.utils;

/**
 * State of the device's fingerprint sensor, as far as unlocking with it is concerned.
 */
public enum FingerPrintStatus {
    /**
     * No sensor, or an Android version without the fingerprint API.
     */
    NOT_SUPPORT,
    /**
     * A sensor is present but no fingerprint is enrolled in the system settings.
     */
    NOT_REGISTERED,
    /**
     * A sensor is present and at least one fingerprint is enrolled.
     */
    READY_FOR_USE
}
