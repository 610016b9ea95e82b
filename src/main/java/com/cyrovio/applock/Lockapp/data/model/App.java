package com.cyrovio.applock.Lockapp.data.model;

/**
 * Read-only view of an app: its package, name, type code and priority.
 */
public interface App {
    int USER_ADD_APP = 0;
    int SENSITIVE_APP = 1;
    int SYSTEM_APP = 2;
    String getPackageName();
    String getName();
    int getAppType();
    int getPriority();
}
