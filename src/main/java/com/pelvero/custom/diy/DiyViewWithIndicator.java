/*
 * Wraps a DiyView with an IndicatorView, a title, a fingerprint hint and a forgot-password button
 * in one inflated layout. The constructor inflates through inflateLayout(), which subclasses
 * override to choose another layout, and looks up the child views by id. show(), optionally given
 * photo paths, resolves the theme (falling back to the selected DIY theme), links the indicator to
 * the DiyView and has the DiyView build its grid. Taps reach listeners added through
 * setOnPasswordListener, and the forgot-password button calls the CheckAuthUnlockListener if one
 * is set.
 */
package com.pelvero.custom.diy;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrovio.applock.R;
import com.pelvero.custom.CheckAuthUnlockListener;
import com.pelvero.custom.IndicatorView;
import com.pelvero.custom.OnPasswordListener;
import com.pelvero.data.entity.DiyTheme;
import com.pelvero.data.theme.ThemeHelper;
import com.pelvero.utils.ThemeUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;

import java.util.ArrayList;

public class DiyViewWithIndicator extends RelativeLayout {
  TextView fingerPrintGuide;
  private DiyTheme mTheme;
  private DiyView mDiyView;
  private IndicatorView mIndicator;
  private View viewContainer;
  private TextView mTvState;
  private Button btnForgotPass;
  private ArrayList<String> mListPhotos;
  /**
   * May be null; the button's click handler checks it before calling.
   */
  public CheckAuthUnlockListener mOnCheckAuthenUnlockListener;
  /**
   * When TRUE, the button "Forgot Password" is always kept hidden.
   */
  private boolean isAlwaysHideIconAndBtnForgotPass = false;

  public DiyViewWithIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    // inflateLayout() is dispatched from this constructor, so a subclass override runs before the
    // subclass constructor body.
    initView();
  }

  private ArrayList<String> getPathPhotos() {
    return mListPhotos;
  }

  private ThemeHelper getThemeHelper(Context context) {
    return ThemeHelper.getInstance(context);
  }

  private void initData() {
    // A theme passed to setTheme before show() takes precedence over the selected one.
    if (mTheme == null) {
      mTheme = ThemeHelper.getInstance(getContext()).getDiyThemeSelect(getContext());
    }
    mIndicator.setTheme(mTheme);
    mIndicator.setupWithDiyView(mDiyView);
    // Photos are passed only when given; otherwise the DiyView uses the theme's images.
    if (mListPhotos != null) {
      mDiyView.setListPhotos(getPathPhotos());
    }
    mDiyView.setTheme(mTheme);
    mDiyView.show();
  }

  public View inflateLayout() {
    // Inflating with this view as root returns this view, so later lookups search this view's own
    // tree.
    return LayoutInflater.from(getContext()).inflate(R.layout.layout_diy_view_with_indicator_small, this);
  }

  private void initView() {
    View view = inflateLayout();
    mDiyView = view.findViewById(R.id.diy_view);
    mIndicator = view.findViewById(R.id.password_indicator);
    viewContainer = view.findViewById(R.id.view_container);
    mTvState = view.findViewById(R.id.tv_diy_view_with_indicator_title);
    fingerPrintGuide = view.findViewById(R.id.tv_guide_finger_print);
    // INVISIBLE hides the guide but keeps its space in the layout.
    if (!Utils.isEnableUseFingerPrint(getContext())) {
      fingerPrintGuide.setVisibility(INVISIBLE);
    }
    btnForgotPass = findViewById(R.id.btn_forgot_pass);
    // ORs in the underline flag so the existing paint flags are kept.
    btnForgotPass.setPaintFlags(btnForgotPass.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    btnForgotPass.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnCheckAuthenUnlockListener != null) {
          mOnCheckAuthenUnlockListener.forgotPassword();
        }
      }
    });
    mIndicator.setDeleteButtonVisible(true);
  }

  public void resetDiyView() {
    mDiyView.reset();
  }

  public void resetToDefault() {
    mDiyView.reset();
    mIndicator.reset();
  }

  public void setAlwaysHideIconAndBtnForgotPass(boolean alwaysHideIconAndBtnForgotPass) {
    this.isAlwaysHideIconAndBtnForgotPass = alwaysHideIconAndBtnForgotPass;
    // The null check covers a call made before the button has been looked up.
    if (this.isAlwaysHideIconAndBtnForgotPass && btnForgotPass != null) {
      btnForgotPass.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void setBackground(Drawable drawable) {
    // Applies the background to the inner container instead of this view.
    ThemeUtils.setBackground(viewContainer, drawable);
  }

  public void setBackgroundCurrTheme() {
    // Does nothing until a theme has been set or resolved by show().
    if (mTheme != null) {
      setBackground(getResources().getDrawable(mTheme.getImgBgId()));
    }
  }

  public void setBackgroundTheme(DiyTheme theme) {
    if (theme == null) {
      return;
    }
    setBackground(getResources().getDrawable(theme.getImgBgId()));
  }

  public void setFingerGuideVisible(boolean isShow) {
    fingerPrintGuide.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
  }

  public void setOnPasswordCheckListener(CheckAuthUnlockListener onCheckAuthenUnlockListener) {
    mOnCheckAuthenUnlockListener = onCheckAuthenUnlockListener;
  }

  public void setOnPasswordListener(OnPasswordListener onPasswordListener) {
    mDiyView.addOnPasswordListener(onPasswordListener);
  }

  public void setText(String text) {
    mTvState.setText(text);
  }

  /**
   * Sets the text color and the text of the forgot password button.
   *
   * @param color the color of the text
   * @param text  the text for the forgot password button
   */

  public void setTextAndColorForBtnForgotPass(int color, String text) {
    btnForgotPass.setTextColor(color);
    btnForgotPass.setText(text);
  }

  public void setTextBtnForgotPass(String text){
    btnForgotPass.setText(text);
  }

  public void setTheme(DiyTheme theme) {
    mTheme = theme;
  }

  public void show() {
    initData();
  }

  public void show(ArrayList<String> listPhotos) {
    // Stored so initData passes the list on to the DiyView.
    mListPhotos = listPhotos;
    show();
  }

  public void showBtnForgotPass(boolean isShow) {
    // The always-hide flag overrides isShow and leaves the fingerprint guide unchanged.
    if (isAlwaysHideIconAndBtnForgotPass) {
      btnForgotPass.setVisibility(View.INVISIBLE);
      return;
    }
    btnForgotPass.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    if (Utils.isEnableUseFingerPrint(getContext())) {
      // When fingerprint use is enabled, the guide is shown exactly when the button is hidden, so
      // only one of them is visible.
      fingerPrintGuide.setVisibility((!isShow) ? View.VISIBLE : View.INVISIBLE);
    }
  }
}
