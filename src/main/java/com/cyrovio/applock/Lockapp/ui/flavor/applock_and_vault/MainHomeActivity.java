/*
 * Home screen that only inflates activity_main_home on creation and leaves all other behaviour to
 * BaseActivity.
 */
package com.cyrovio.applock.Lockapp.ui.flavor.applock_and_vault;

import android.os.Bundle;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;

public class MainHomeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
    }
}
