/*
 * A navigation item whose view setup matches NavigationItem's, since initViews only calls the
 * parent's version.
 */
package com.cyrovio.applock.Lockapp.ui.custom.navigationdrawer;

import android.content.Context;
import android.util.AttributeSet;

public class NavigationItemAutoLockTimeOut extends NavigationItem{

    public NavigationItemAutoLockTimeOut(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
