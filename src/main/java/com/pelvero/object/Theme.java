/*
 * A Serializable theme item whose thumbnail is read from the JSON key "thumbnail". Gson matches
 * the other fields by field name, and toString returns the whole object as JSON, including
 * thumbDrawId and the applied flag.
 */
package com.pelvero.object;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Theme implements Serializable
{
    @SerializedName("thumbnail")
    private String thumbnail;
    private int thumbDrawId;
    /**
     * Starts false; only setApplied changes it.
     */
    private boolean isApplied = false;

    public Theme()
    {
    }

    public Theme(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public int getThumbDrawId()
    {
        return thumbDrawId;
    }

    public void setThumbDrawId(int thumbDrawId)
    {
        this.thumbDrawId = thumbDrawId;
    }

    public String getThumbnail()
    {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public boolean isApplied()
    {
        return isApplied;
    }

    public void setApplied(boolean applied)
    {
        isApplied = applied;
    }

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
