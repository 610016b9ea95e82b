package com.cyrovio.applock.Lockapp.ui.change_theme;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.SetupPasswordFragment;
import com.pelvero.object.ThemeSubject;

/**
 * Sets a new pattern or passcode for a theme chosen in the store ("THEME_SUBJECT" and its
 * "INDEX_THEME") with the setup password screen. The theme is applied only once the new code is
 * confirmed, then the activity closes with RESULT_OK; leaving earlier changes nothing. With
 * "EXTRA_SETUP_SECONDARY_PASSWORD" the code and theme go to the secondary slot.
 */
public class ChangePassThemeActivity extends BaseActivity {
    private ThemeSubject mThemeSubject;
    private int mIndexTheme;
    private SetupPasswordFragment mSetupPasswordFrm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_theme);
        // The caller must pass THEME_SUBJECT, because this and onStart use it without a null
        // check.
        mThemeSubject = (ThemeSubject) getIntent().getSerializableExtra("THEME_SUBJECT");
        // Defaults to 0 when the extra is missing.
        mIndexTheme = getIntent().getIntExtra("INDEX_THEME", 0);
        ImageView imgBackground = findViewById(R.id.img_change_pass_theme_bg);
        imgBackground.setImageDrawable(getThemeModules().getDrawableBkgOfThemeSubject(this, mThemeSubject, mIndexTheme));

        // After recreation the system has already re-added the fragment, so it is looked up
        // instead of being added twice.
        if (savedInstanceState == null) {
            mSetupPasswordFrm = SetupPasswordFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fr_change_pass_theme_container, mSetupPasswordFrm).commit();
        } else {
            mSetupPasswordFrm = (SetupPasswordFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fr_change_pass_theme_container);
        }
    }

    /**
     * The setup screen opens on the page of the current lock type and hides the type switch, so
     * the page of the chosen theme's type is shown here, once the fragment's view exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Type 1 shows the passcode page and any other value shows the pattern page. This runs on
        // every start, not only the first.
        if (mThemeSubject.getTypeTheme() == 1) {
            mSetupPasswordFrm.showPasscodeUnlock();
        } else {
            mSetupPasswordFrm.showPatternUnlock();
        }
    }

    /**
     * Called by SetupPasswordFragment after the new code is saved.
     */
    public void goToNextStep() {
        if (getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            getThemeModules().saveApplyLockTheme2nd(this, mThemeSubject, mIndexTheme);
        } else {
            getThemeModules().saveApplyLockTheme(this, mThemeSubject, mIndexTheme);
        }
        // Lets the caller see that both the code and the theme changed.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the code is being confirmed, the fragment asks before leaving.
        if (mSetupPasswordFrm == null || !mSetupPasswordFrm.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
