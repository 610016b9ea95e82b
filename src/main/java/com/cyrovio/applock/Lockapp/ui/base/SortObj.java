package com.cyrovio.applock.Lockapp.ui.base;

import com.cyrovio.applock.Lockapp.ui.custom.SortAppDialog;

/**
 * Sort order of an app list: a type (by name, size or date) and a condition (ascending or
 * descending). A new object sorts by name, ascending.
 */
public class SortObj {
    /**
     * Both fields use SortAppDialog.EnumSortApps. The type holds a sort key such as BY_NAME, the
     * condition a direction such as ASCENDING.
     */
    private SortAppDialog.EnumSortApps mType = SortAppDialog.EnumSortApps.BY_NAME;
    private SortAppDialog.EnumSortApps mCondition = SortAppDialog.EnumSortApps.ASCENDING;

    public SortAppDialog.EnumSortApps getType() {
        return mType;
    }

    public void setType(SortAppDialog.EnumSortApps type) {
        mType = type;
    }

    public SortAppDialog.EnumSortApps getCondition() {
        return mCondition;
    }

    public void setCondition(SortAppDialog.EnumSortApps condition) {
        mCondition = condition;
    }
}
