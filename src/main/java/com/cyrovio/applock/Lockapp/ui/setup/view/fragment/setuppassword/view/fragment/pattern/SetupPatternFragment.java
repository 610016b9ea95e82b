/*
 * Shows the pattern drawing screen for setting a new pattern and forwards the PatternView's events
 * to a SetupPatternPresenter, which validates the drawing and holds the two-step state. The
 * presenter replies through SetupPatternMvpView with a rejected pattern, a request to draw again,
 * a mismatch or a confirmed pattern. Each reply either resets the drawing with a new prompt or
 * passes the result to the CheckAuthUnlockListener the host set. The widgets are found in
 * onCreateView before initData, because initData may apply a theme to them.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.pattern;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.BaseSetupPasswordFragment;
import com.pelvero.custom.CheckAuthUnlockListener;
import com.pelvero.custom.OnPasswordListener;
import com.pelvero.custom.pattern.PatternView;
import com.pelvero.custom.view.ScaledImageView;
import com.pelvero.data.entity.PatternTheme;

public class SetupPatternFragment extends BaseSetupPasswordFragment implements SetupPatternMvpView, OnPasswordListener {

    /**
     * Receives the confirmed pattern; while none is set, confirmation does nothing.
     */
    private CheckAuthUnlockListener mPasswordCheckListener;
    private PatternView mPatternView;
    public ScaledImageView mImgDefaultIcon;
    private TextView mTvState;
    private SetupPatternPresenter mPresenter;

    private void initListener() {
        mPatternView.setOnPasswordListener(this);
    }

    private void initView(View view) {
        mPatternView = view.findViewById(R.id.pv_setup_pattern);
        mTvState = view.findViewById(R.id.tv_state_setup_pattern);
        mImgDefaultIcon = view.findViewById(R.id.img_setup_pattern_default_icon);
        mImgDefaultIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public int getCurrentState() {
        return mPresenter.getCurrentState();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
        Bundle savedInstanceState) {
        View view =
            layoutInflater.inflate(R.layout.fragment_setup_pattern, viewGroup, false);
        mPresenter = new SetupPatternPresenter();
        mPresenter.attachView(this);
        initView(view);
        initListener();
        mPresenter.initData();
        return view;
    }

    @Override
    public void onPatternNotMatched() {
        mTvState.setText(getText(R.string.pattern_not_matched));
        // Only the drawing is cleared; the presenter keeps the saved pattern and stays in the
        // confirming state, so the next drawing is compared again.
        mPatternView.reset();
    }

    @Override
    public void onPatternConfirmed(String pattern) {
        if (mPasswordCheckListener != null) {
            mPasswordCheckListener.onPasswordConfirmed(pattern);
        }
    }

    @Override
    public void onPasswordInput(int count) {

    }

    @Override
    public void onPatternNotAcceptable() {
        mTvState.setText(getText(R.string.warning_pattern_not_acceptable));
        // The presenter rejects a short pattern before touching its state, so this message can
        // appear at either step without losing progress.
        mPatternView.reset();
    }

    @Override
    public void onPasswordDetected(String pattern) {
        mPresenter.onPatternDetected(pattern);
    }

    @Override
    public void onPasswordStart() {
        mPresenter.onPatternStart();
    }

    @Override
    public void onRefresh() {
        // The presenter exists only once onCreateView has run.
        if (mPresenter != null) {
            mPresenter.refresh();
        }
    }

    @Override
    public void refreshLayout() {
        mPatternView.reset();
        mTvState.setText(getText(R.string.draw_locker_pattern));
    }

    @Override
    public void setDefaultIconVisibility(final boolean isShow) {
        // While the icon has not been found, a timer rechecks every 50 ms for 500 ms and applies
        // the visibility once the icon exists; after that window the request is lost.
        if (mImgDefaultIcon != null) {
            mImgDefaultIcon.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        } else {
            new CountDownTimer(500L, 50L) {
                public void onFinish() {
                }

                public void onTick(long millisUntilFinished) {
                    if (SetupPatternFragment.this.mImgDefaultIcon != null) {
                        SetupPatternFragment.this.mImgDefaultIcon.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                        onFinish();
                    }
                }
            }.start();
        }
    }

    @Override
    public void setPassTheme(PatternTheme pattern) {
        // A null theme changes nothing, and each view is null-checked on its own.
        if (pattern == null) {
            return;
        }
        if (mPatternView != null) {
            mPatternView.setTheme(pattern);
        }
        if (mTvState != null) {
            mTvState.setTextColor(getResources().getColor(pattern.getTextColor()));
        }
        // Theme id 1 shows the default icon; other ids make it invisible but keep its space.
        setDefaultIconVisibility(pattern.getId() == 1);
    }

    @Override
    public void setPasswordCheckListener(
        CheckAuthUnlockListener checkAuthUnlockListener) {
        mPasswordCheckListener = checkAuthUnlockListener;
    }

    @Override
    public void switchToConfirmingState() {
        mTvState.setText(getText(R.string.draw_pattern_again));
        // Unlike the passcode screen, no length limit is set here; only the presenter judges the
        // second drawing.
        mPatternView.reset();
    }

    @Override
    public void updateStateText(int state) {
        // The state is ignored: each start of a drawing clears the prompt.
        mTvState.setText("");
    }
}
