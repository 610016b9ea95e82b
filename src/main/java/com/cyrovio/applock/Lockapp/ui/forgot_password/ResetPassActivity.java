/*
 * Reuses the setup flow to set a new password, with the language button hidden. When setup
 * completes, a launch from the lock service broadcasts success and finishes every activity in the
 * task's affinity. Any other launch starts the main activity on a cleared task. initTheme marks
 * the current theme's id and style as the selected ones.
 */
package com.cyrovio.applock.Lockapp.ui.forgot_password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.cyrovio.applock.Lockapp.ui.setup.SetupActivity;
import com.pelvero.data.entity.BaseTheme;
import com.pelvero.data.theme.ThemeHelper;

public class ResetPassActivity extends SetupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // languageButton comes from SetupActivity and exists only after super.onCreate has built
        // the layout.
        languageButton.setVisibility(View.GONE);
    }

    @Override
    public void goToNextStep() {
        boolean openFromService;

        if (getIntent().getExtras() != null) {
            openFromService = getIntent().getExtras().getBoolean("EXTRA_OPEN_RESET_PASS_FROM_SERVICE", false);
            if (openFromService) {
                sendBroadcast(new Intent("INTENT_ACTION_RESET_PASS_FROM_SERVICE_SUCCESS"));
                ActivityCompat.finishAffinity(this);
                // Returning here stops the main activity from also being started after the
                // affinity has been finished.
                return;
            }
        }

        startActivityClearTask(mainActivity());
    }

    @Override
    public void initTheme() {
        BaseTheme theme = ThemeHelper.getInstance(this).getCurrentTheme(this);
        // The selected index and style are taken from the current theme, so the setup screens keep
        // the theme already in use.
        ThemeHelper.getInstance(this).setSelectedThemeIndex(this, theme.getId());
        ThemeHelper.getInstance(this).setSelectedThemeStyle(this, theme.getStyle());
    }

}
