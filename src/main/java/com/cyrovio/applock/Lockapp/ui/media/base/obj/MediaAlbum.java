/*
 * Serializable album that groups MediaObj entries under an id, a name and a cover URI. Entries are
 * added one at a time or set as a whole list, and reading the list sorts it newest first.
 */
package com.cyrovio.applock.Lockapp.ui.media.base.obj;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

public class MediaAlbum implements Serializable {
    private int albumId;
    private String name;
    private String coverUri;
    private Vector<MediaObj> mediaList;

    public MediaAlbum () {

    }

    /**
     * Null entries are dropped, and the list is created on the first add.
     */
    public void addToAlbum(MediaObj mediaObj) {
        if (mediaObj != null) {
            if (mediaList == null) {
                mediaList = new Vector<MediaObj>();
            }
            mediaList.add(mediaObj);
        }
    }

    public String getCoverUri() {
        return coverUri;
    }

    public int getId() {
        return albumId;
    }

    /**
     * Sorts the stored list in place on every call, using MediaObj.compareTo, so the order is by
     * descending last-modified time; never returns null.
     */
    public Vector<MediaObj> getMediaList() {
        if (mediaList == null) {
            mediaList = new Vector<MediaObj>();
        }
        Collections.sort(mediaList);
        return mediaList;
    }

    public String getName() {
        return name;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public void setId(int albumId) {
        this.albumId = albumId;
    }

    public void setMediaList(Vector<MediaObj> mediaList) {
        this.mediaList = mediaList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
