/*
 * Mutable model of one installed app, holding its package, label, icon, type code, visibility and
 * lock flags, and an optional group. Instances sort by priority, highest first, and then by name
 * ignoring case.
 */
package com.cyrovio.applock.Lockapp.data.model;

import android.graphics.drawable.Drawable;

public class AppEntity implements Comparable<AppEntity>{

    /**
     * Values stored in appType; they repeat the constants declared on App.
     */
    public static final int USER_ADD_APP = 0;
    public static final int SENSITIVE_APP = 1;
    public static final int SYSTEM_APP = 2;

    private String packageName;
    private String name;
    private String description;
    private Drawable icon;
    private int appType;
    private boolean isHideInAllList;
    private boolean isHideInLockList;
    private boolean isIgnoreBySearch;
    private boolean isNeedLock;
    private GroupAppInfo groupAppInfo;

    /**
     * Stays -1 until setPriority is called, so entries without a priority sort after any entry
     * whose priority is 0 or more.
     */
    private int priority = -1;

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isNeedLock() {
        return isNeedLock;
    }

    public boolean isHideInAllList() {
        return isHideInAllList;
    }

    public void setIsHideInAllList(boolean hideInAllList) {
        isHideInAllList = hideInAllList;
    }

    public boolean isHideInLockList() {
        return isHideInLockList;
    }

    public GroupAppInfo getGroupAppInfo() {
        return groupAppInfo;
    }

    public void setGroupAppInfo(GroupAppInfo groupAppInfo) {
        this.groupAppInfo = groupAppInfo;
    }

    public void setIsHideInLockList(boolean hideInLockList) {
        isHideInLockList = hideInLockList;
    }

    public int getAppType() {
        return appType;
    }

    public boolean isIgnoreBySearch() {
        return isIgnoreBySearch;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setIgnoreBySearch(boolean ignoreBySearch) {
        isIgnoreBySearch = ignoreBySearch;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setNeedLock(boolean lock) {
        isNeedLock = lock;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A higher priority sorts first: comparing priority 5 with priority 2 returns -1, which puts
     * the 5 entry ahead. Equal priorities fall back to name order, so "alpha" comes before "Beta".
     */
    @Override
    public int compareTo(AppEntity appEntity) {
        if(this.priority>appEntity.getPriority()) return -1;
        if(this.priority<appEntity.getPriority()) return 1;
        // When priorities are equal, both names must be set, or this line throws
        // NullPointerException.
        return this.name.compareToIgnoreCase(appEntity.name);
    }
}
