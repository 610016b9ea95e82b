package com.cyrovio.applock.Lockapp.utils;

import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;

/**
 * An Event posted on EventBus together with the media item it concerns, if any.
 */
public class MessageEvent {
    /**
     * Set only by the constructor; mediaObj stays null unless setMediaObj is called.
     */
    private Event event;
    private MediaObj mediaObj;

    public MessageEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public MediaObj getMediaObj() {
        return mediaObj;
    }

    public void setMediaObj(MediaObj mediaObj) {
        this.mediaObj = mediaObj;
    }
}
