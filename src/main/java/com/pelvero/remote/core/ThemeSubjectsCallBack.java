package com.pelvero.remote.core;

import com.pelvero.object.ThemeSubject;

import java.util.ArrayList;

/**
 * Delivers the pattern and passcode subject lists together once loading finishes.
 */
public interface ThemeSubjectsCallBack
{
    void onComplete(ArrayList<ThemeSubject> patternSubjects, ArrayList<ThemeSubject> passcodeSubjects);
}
