/*
 * Empty classes used as event-bus messages; they carry no data, so only the class type tells one
 * event from another.
 */
package com.cyrovio.applock.Lockapp.data.model.eventbus;

public class Event {
    public static class OpenMyAppLockFromLockedApp {
    };


    public static class ForceDismissUnlockDialog {
    };

    public static class ForgotPasswordFromLockedApp {
    };

    public static class PasswordUnlockAppsConfirmed {
    };
}
