/*
 * The decoded body of the theme-list response, which maps the top-level JSON keys pattern,
 * passcode and diy to three ThemeSubject lists. If a key is missing from the JSON, Gson leaves its
 * list null, so callers must check for null before iterating. The getters and setters are named
 * after the JSON keys, not after the fields.
 */
package com.pelvero.remote.response;

import com.google.gson.annotations.SerializedName;
import com.pelvero.object.ThemeSubject;

import java.util.ArrayList;

public class ResponseThemes
{
    @SerializedName("pattern")
    ArrayList<ThemeSubject> patternSubjects;

    @SerializedName("passcode")
    ArrayList<ThemeSubject> passcodeSubjects;
    @SerializedName("diy")
    ArrayList<ThemeSubject> diySubjects;

    public ArrayList<ThemeSubject> getDiy()
    {
        return diySubjects;
    }

    public ArrayList<ThemeSubject> getPasscode()
    {
        return passcodeSubjects;
    }

    public ArrayList<ThemeSubject> getPattern()
    {
        return patternSubjects;
    }

    public void setDiy(ArrayList<ThemeSubject> diySubjects)
    {
        this.diySubjects = diySubjects;
    }

    public void setPasscode(ArrayList<ThemeSubject> passcodeSubjects)
    {
        this.passcodeSubjects = passcodeSubjects;
    }

    public void setPattern(ArrayList<ThemeSubject> patternSubjects)
    {
        this.patternSubjects = patternSubjects;
    }
}
