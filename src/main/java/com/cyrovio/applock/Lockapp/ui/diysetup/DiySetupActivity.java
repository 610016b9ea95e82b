/*
 * Runs the first screen of the DIY theme setup: it shows the current DIY theme preview with its
 * indicator and launches the gallery picker that carries the setup forward. It registers a
 * receiver for the "INTENT_FILTER_FINISH_ACTIVITY" action in onCreate and removes it in onDestroy.
 * The confirm-password screen sends that action once the passcode is saved, and handleOnReceiver
 * then closes this screen with RESULT_OK.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.diysetup.selectphotos.GalleryPhotoDiyActivity;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.pelvero.custom.diy.DiyViewWithIndicator;

public class DiySetupActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener {

    @BindView(R.id.view_root)
    public View viewRoot;
    private ViewToolBar mToolbar;
    private DiyViewWithIndicator mDiyViewWithIndicator;

    @Override
    public void handleOnReceiver(Intent intent) {
        // Intents with no extras are ignored. Only the presence of EXTRA_KEY_FINISH_ACTIVITY
        // matters, not its value.
        if (intent.getExtras() != null) {

            if (intent.getExtras().containsKey("EXTRA_KEY_FINISH_ACTIVITY")) {
                Log.i(className, "handleOnReceiver: finish");
                // A caller waiting on this screen sees setup as done.
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_setup);
        ButterKnife.bind(this);

        // initView must run first, because initListener and initData use the toolbar and DIY view
        // that it creates.
        initView();
        initListener();
        initData();
        // This registration is paired with the unregisterReceiver call in onDestroy, so the
        // receiver lives exactly as long as the activity.
        registerReceiver(broadcastReceiver, new IntentFilter("INTENT_FILTER_FINISH_ACTIVITY"));
    }


    private void initData() {
        mDiyViewWithIndicator.show();
    }

    private void initListener() {
        mToolbar.setItfToolbarClickListener(this);
    }

    private void initView() {
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.showTextTitle(getResources().getString(R.string.diy_theme));
        mDiyViewWithIndicator = findViewById(R.id.diy_view_with_indicator);
        mDiyViewWithIndicator.show();
        mDiyViewWithIndicator.setBackgroundCurrTheme();
    }

    public void onClickCustomDiy(View v) {
        Intent intent = new Intent(this, GalleryPhotoDiyActivity.class);
        /*Index of the selected DIY theme, used when the caller passed none.*/
        int indexDiyTheme = getThemeModules().getIndexDiyThemeSelect(this);
        // The caller's INDEX_THEME wins when present. For example, a caller that passed 3 forwards
        // 3 whatever theme is stored.
        intent.putExtra("INDEX_THEME", getIntent().getIntExtra("INDEX_THEME", indexDiyTheme));
        intent.putExtra("TYPE", "GET_GALLERY_PHOTO");
        // Only the presence of the extra is checked, and it is forwarded as true, so the gallery
        // step and later screens save to the secondary password slot.
        if (getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            intent.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
        }
        AppLogger.d("INDEX_THEME: " + getIntent().getIntExtra("INDEX_THEME", indexDiyTheme));
        // Opened for a result with request code 9999. This activity does not override
        // onActivityResult, so any result handling is left to the base class.
        startActivityForResult(intent, 9999);
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    /**
     * The right toolbar icon has no action on this screen.
     */
    @Override
    public void onClickImgRight() {

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the finished activity from receiving further
        // finish broadcasts and from leaking its receiver.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
