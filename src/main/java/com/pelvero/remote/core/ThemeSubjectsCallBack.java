package com.pelvero.remote.core;

import com.pelvero.object.ThemeSubject;

import java.util.ArrayList;

/**
 * Delivers online and offline subject lists together once loading finishes.
 */
public interface ThemeSubjectsCallBack
{
    void onComplete(ArrayList<ThemeSubject> pListThemesOnline, ArrayList<ThemeSubject> pListThemesOffline);
}
