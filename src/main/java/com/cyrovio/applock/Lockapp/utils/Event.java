package com.cyrovio.applock.Lockapp.utils;

/**
 * Events posted on EventBus, on their own or inside a MessageEvent. (data.model.eventbus.Event is
 * a different, older set of marker classes.)
 */
public enum Event {
    APPS_LOCKED_CHANGED,
    OFF_PREVENT_UNINSTALL_APP,
    LANGUAGE_CHANGED,
    /**
     * Results of media work, with success and failure posted separately.
     */
    LOCK_MEDIA_SUCCESS,
    LOCK_MEDIA_FAILED,
    UNLOCK_MEDIA_SUCCESS,
    UNLOCK_MEDIA_FAILED
}
