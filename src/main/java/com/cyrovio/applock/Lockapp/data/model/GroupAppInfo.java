/*
 * Group entry with a name, a size and a flag for showing or hiding its apps. The flag starts as
 * true.
 */
package com.cyrovio.applock.Lockapp.data.model;

public class GroupAppInfo {

    String name;
    int size;
    boolean showApps = true;//show or hide all apps in this group

    /**
     * Sets only the name and size; showApps keeps its default.
     */
    public GroupAppInfo(String name, int size) {
        this.size = size;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public boolean isShowApps() {
        return showApps;
    }

    public void setShowApps(boolean showApps) {
        this.showApps = showApps;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
