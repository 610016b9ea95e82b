/*
 * A theme group that is filled from JSON, with the keys name, appId, thumbnail and themes; the
 * themes array becomes a list of Theme. displayName, typeTheme, thumbDrawId and isThemeDefault
 * have no annotation, so Gson fills them from matching field names if they are present and
 * otherwise leaves their defaults. Because Theme is also Serializable, a whole subject can be
 * passed through Java serialization. toString returns the subject as JSON, so it nests each
 * Theme's fields.
 */
package com.pelvero.object;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeSubject implements Serializable
{
    @SerializedName("name")
    private String name;
    @SerializedName("appId")
    private String appId;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("themes")
    private ArrayList<Theme> allThemes;

    private String displayName;
    private int typeTheme;
    private int thumbDrawId;
    private boolean isThemeDefault;


    public ThemeSubject()
    {
    }

    /**
     * Leaves allThemes null until setAllThemes is called or Gson fills it.
     */
    public ThemeSubject(String name, String appId, int typeTheme)
    {
        this.name = name;
        this.appId = appId;
        this.typeTheme = typeTheme;
    }

    public ArrayList<Theme> getAllThemes()
    {
        return allThemes;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getName()
    {
        return name;
    }

    public int getThumbDrawId()
    {
        return thumbDrawId;
    }

    public String getThumbnail()
    {
        return thumbnail;
    }

    public int getTypeTheme()
    {
        return typeTheme;
    }

    public boolean isThemeDefault()
    {
        return isThemeDefault;
    }

    public void setAllThemes(ArrayList<Theme> allThemes)
    {
        this.allThemes = allThemes;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setIsThemeDefault(boolean isThemeDefault)
    {
        this.isThemeDefault = isThemeDefault;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setThumbDrawId(int thumbDrawId)
    {
        this.thumbDrawId = thumbDrawId;
    }

    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public void setTypeTheme(int typeTheme)
    {
        this.typeTheme = typeTheme;
    }

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
