/*
 * Callbacks through which SetupPatternPresenter drives the pattern setup screen: theme, prompt
 * clearing, the request to draw again, rejection of short patterns, mismatch, reset and
 * confirmation.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.pattern;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.pelvero.data.entity.PatternTheme;

public interface SetupPatternMvpView extends BaseMvpView {

  void onPatternConfirmed(String pattern);

  void onPatternNotAcceptable();

  void onPatternNotMatched();

  void refreshLayout();

  void setPassTheme(PatternTheme patternTheme);

  void switchToConfirmingState();

  void updateStateText(int state);
}
