/*
 * Runs the two-step pattern setup. Each drawing, a JSON list of points, is first checked for
 * length, then saved on the first step or compared by exact string equality on the second. A match
 * goes to the view as confirmed, a mismatch keeps the saved pattern for another try, and refresh
 * returns to the first step.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.pattern;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvero.custom.pattern.Point;
import com.pelvero.data.entity.BaseTheme;
import com.pelvero.data.entity.PatternTheme;
import com.pelvero.data.theme.ThemeHelper;

import java.util.List;

public class SetupPatternPresenter extends BasePresenter<SetupPatternMvpView> {

  private String mSavedPassword;
  private int mState = STATE_INITIAL;
  private static final int STATE_INITIAL = 1;
  private static final int STATE_CONFIRMING = 2;

  /**
   * Parses the JSON into a list of Point and accepts four or more points: three points are
   * rejected, four pass.
   */
  private boolean isAcceptablePattern(String pattern) {
    return ((List<Point>) new Gson().fromJson(pattern, new TypeToken<List<Point>>() {
    }.getType())).size() >= 4;
  }

  private boolean isPatternMatched(String pattern) {
    return mSavedPassword.equals(pattern);
  }

  public int getCurrentState() {
    return mState;
  }

  public <T extends BaseTheme> void initData() {
    if (AppUtils.isAppSetupFinished()) {
      ThemeHelper themeHelper = ThemeHelper.getInstance(getMvpView().getContext());
      BaseTheme baseTheme = themeHelper.getSelectedTheme(getMvpView().getContext());
      // style 0 is the pattern lock style
      if (baseTheme.getStyle() == 0){
        getMvpView().setPassTheme((PatternTheme) baseTheme);
      }
    }
  }

  public void onPatternDetected(String pattern) {
    // The length check comes before the state branch, so a short drawing is rejected at either
    // step and the state does not change.
    if (!isAcceptablePattern(pattern)) {
      getMvpView().onPatternNotAcceptable();
      return;
    }
    if (mState == STATE_INITIAL) {
      mSavedPassword = pattern;
      getMvpView().switchToConfirmingState();
      mState = STATE_CONFIRMING;
    } else if (mState == STATE_CONFIRMING) {
      if (isPatternMatched(pattern)) {
        getMvpView().onPatternConfirmed(pattern);
      } else {
        getMvpView().onPatternNotMatched();
      }
    }
  }

  public void onPatternStart() {
    getMvpView().updateStateText(mState);
  }

  public void refresh() {
    mState = STATE_INITIAL;
    getMvpView().refreshLayout();
  }
}
