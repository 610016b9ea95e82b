/*
 * Runs the last step of DIY theme setup: the user draws a passcode on the selected photos, draws
 * it again to confirm, and then saves it. The activity forwards each detected passcode to
 * DiySetupConfirmPassPresenter, which decides whether the entry is a first entry or a confirmation
 * and calls back switchToConfirmingState, onPasscodeNotMatched or onPasscodeConfirmed. The confirm
 * button stays disabled until a match. Pressing it then stores the passcode, photos and theme,
 * broadcasts the finish action that closes DiySetupActivity, and closes this screen.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup.confirmpass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.custom.CustomButton;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.diysetup.confirmpass.presenter.DiySetupConfirmPassPresenter;
import com.cyrovio.applock.Lockapp.ui.diysetup.confirmpass.view.DiySetupConfirmPassMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.pelvero.custom.OnPasswordListener;
import com.pelvero.custom.diy.DiyViewWithIndicator;

import java.util.ArrayList;

public class DiySetupConfirmPassActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener, DiySetupConfirmPassMvpView {

    @BindView(R.id.view_root)
    public View viewRoot;
    /**
     * Created and attached in onCreate. It keeps the first passcode entry between the two drawing
     * passes.
     */
    public DiySetupConfirmPassPresenter mPresenter;
    public DiyViewWithIndicator mDiyViewWithIndicator;
    private ViewToolBar mToolbar;
    private CustomButton mBtnConfirm;
    /**
     * Filled from the launching intent in initData, then used for both the displayed photos and
     * the saved photo list.
     */
    private ArrayList<MediaObj> mListSelectedPhotos;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_setup_confirm_pass);
        ButterKnife.bind(this);
        mPresenter = new DiySetupConfirmPassPresenter();
        mPresenter.attachView(this);
        // Must precede any save, because savePassword reads this intent to choose the primary or
        // secondary slot.
        mPresenter.setIntent(getIntent());
        // initView must come before initData and initListener, which both use the DIY view found
        // here.
        initView();
        initData();
        initListener();
    }


    /**
     * Maps each selected item to its URI string in the same order, so the view shows the photos in
     * the order they were picked.
     */
    private ArrayList<String> getPhotoPaths() {
        ArrayList<String> photos = new ArrayList<>();
        for (MediaObj mediaObj : mListSelectedPhotos) {
            photos.add(mediaObj.getUri());
        }
        return photos;
    }

    private void initData() {
        // The launching intent must carry EXTRA_SELECTED_PHOTOS as a serializable ArrayList of
        // MediaObj. getPhotoPaths iterates over it directly.
        mListSelectedPhotos = (ArrayList<MediaObj>) getIntent().getExtras().getSerializable("EXTRA_SELECTED_PHOTOS");
        mDiyViewWithIndicator.show(getPhotoPaths());

    }

    private void initListener() {
        mDiyViewWithIndicator.setOnPasswordListener(new OnPasswordListener() {
            @Override
            public void onPasswordStart() {
                // Clears the prompt so the user no longer sees a previous message such as "not
                // matched" while drawing.
                mDiyViewWithIndicator.setText("");
            }

            @Override
            public void onPasswordDetected(String password) {
                mPresenter.onPasswordDetected(password);
            }

            @Override
            public void onPasswordInput(int currentIndex) {

            }
        });

        mToolbar.setItfToolbarClickListener(this);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickConfirmPassword();
            }
        });
    }

    private void initView() {
        mDiyViewWithIndicator = findViewById(R.id.diy_view_with_indicator);
        mDiyViewWithIndicator.show();
        mDiyViewWithIndicator.setBackgroundCurrTheme();
        mBtnConfirm = findViewById(R.id.btn_diy_setup_confirm);
        mBtnConfirm.setText(getResources().getString(R.string.confirm));
        // Disabled so nothing can be saved before the presenter reports a matching second entry.
        mBtnConfirm.setEnabled(false);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.showTextTitle(getResources().getString(R.string.diy_theme));
    }

    @Override
    public void switchToConfirmingState() {
        mDiyViewWithIndicator.resetDiyView();
        mDiyViewWithIndicator.setText(getResources().getString(R.string.enter_passcode_again));
    }

    @Override
    public void onPasscodeNotMatched() {
        mDiyViewWithIndicator.resetDiyView();
        mDiyViewWithIndicator.setText(getResources().getString(R.string.passcode_not_match));
    }

    @Override
    public void onPasscodeConfirmed(String passcode) {

        ToastUtils.show(R.string.setup_successful);
        mBtnConfirm.setEnabled(true);
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {

    }

    @Override
    public void refreshLayout() {

    }

    public void onClickConfirmPassword() {
        // Falls back to theme index 0 when the launching intent has no INDEX_THEME.
        mPresenter.savePassword(mListSelectedPhotos, getIntent().getIntExtra("INDEX_THEME", 0));

        Intent broadcastIntent = new Intent("INTENT_FILTER_FINISH_ACTIVITY");
        broadcastIntent.putExtra("EXTRA_KEY_FINISH_ACTIVITY", "EXTRA_KEY_FINISH_ACTIVITY");
        // DiySetupActivity is registered for this action and finishes when it sees
        // EXTRA_KEY_FINISH_ACTIVITY. The earlier setup screen therefore closes together with this
        // one.
        sendBroadcast(broadcastIntent);

        finish();
    }
}
