/*
 * Gson model that maps the JSON key moreapp to a single string field.
 */
package com.cyrovio.applock.Lockapp.data.model;

import com.google.gson.annotations.SerializedName;

public class LinkMoreApps {
    @SerializedName("moreapp")
    public String moreapp;
}
