/*
 * String constants gathered in one interface. Each field is implicitly public, static and final,
 * so classes can read them qualified or implement the interface to use them unqualified. A value
 * edited here changes for every class using it, which keeps the code that stores under a key and
 * the code that reads it matched.
 */
package com.cyrovio.applock.Lockapp.utils;

public interface MyIntent {

    String REMOVE_MEDIA_URI = "REMOVE_MEDIA_URI";
    static final String IS_SUPPORT_FINGER_PRINT = "IS_SUPPORT_FINGER_PRINT";
    static final String ACTION = "ACTION";
    static final String ActionFromUnlockView = "com.tohsoft.app.locker.applock.action";
    static final String FingerprintResultAuthen = "com.tohsoft.result.authen";
    String VIDEO_DETAIL = "video_detail";
    String TYPE = "TYPE";

    //Photos
    static final String PHOTO_ALBUM = "photo_album";
    static final String VIDEO_ALBUM = "video_album";

    static final String APP_ID_APP_THEME = "APP_ID_APP_THEME";
    static final String IS_APP_THEM_INSTALLED = "IS_APP_THEM_INSTALLED";
    static final String BUNDLE_THEME = "BUNDLE_THEME";
    static final String INDEX_THEME = "INDEX_THEME";
    static final String IS_USE_THEME_DEFAULT = "IS_USE_THEME_DEFAULT";
    static final String THEME_SUBJECT = "THEME_SUBJECT";
    static final String RESTART_APP_BY_CHANGE_LANGUAGE = "RESTART_APP_BY_CHANGE_LANGUAGE";
}
