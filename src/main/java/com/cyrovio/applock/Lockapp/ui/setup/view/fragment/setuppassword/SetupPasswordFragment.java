/*
 * Lets the user set a lock as a pattern (page 0) or a passcode (page 1) on a two-page pager of
 * child fragments. onCreateView first creates the presenter, then builds the views and pager, then
 * attaches listeners, and only then gives the presenter the activity intent and calls initData,
 * which picks the starting page. Each child fragment reports a confirmed password to this
 * fragment, which passes it to the presenter. The presenter then calls back here to read the
 * visible page as the password type and to move the host activity on. A toggle row switches pages
 * and changes its own label and icon to name the other type.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;
import com.cyrovio.applock.Lockapp.ui.change_theme.ChangePassThemeActivity;
import com.cyrovio.applock.Lockapp.ui.custom.LockedSwipeViewpager;
import com.cyrovio.applock.Lockapp.ui.setup.SetupActivity;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.presenter.SetupPasswordPresenter;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.SetupPasswordMvpView;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.adapter.SetupPasswordPagerAdapter;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.BaseSetupPasswordFragment;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.passcode.SetupPassCodeFragment;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.pattern.SetupPatternFragment;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;
import com.pelvero.custom.CheckAuthUnlockListener;

import java.util.ArrayList;

public class SetupPasswordFragment extends BaseFragment implements View.OnClickListener, SetupPasswordMvpView,
        CheckAuthUnlockListener {
    /**
     * Compared with the visible child fragment's getCurrentState() in handleBackPressed; only
     * STATE_CONFIRMING makes the presenter take over the back press.
     */
    public static final int STATE_CONFIRMING = 2;
    public static final int STATE_INITIALIZING = 1;
    public static final int STATE_NONE = 0;
    /**
     * Page indexes in the adapter; they match the order in which initFragments adds the fragments,
     * pattern first and passcode second.
     */
    private static final int POSITION_PASSCODE_VIEW = 1;
    private static final int POSITION_PATTERN_VIEW = 0;
    private ImageView mImgChangePassType;
    private LinearLayout mLayoutChangePassType;
    private TextView mTvChangePassType;
    private SetupPatternFragment patternFrm;
    private SetupPassCodeFragment passcodeFrm;
    public SetupPasswordPagerAdapter mPagerAdapter;
    private SetupPasswordPresenter mPresenter;
    ArrayList<BaseSetupPasswordFragment> fragments = new ArrayList<>();
    private LockedSwipeViewpager mViewPager;

    /**
     * Builds a new list on each call but keeps any pattern or passcode fragment already held,
     * including ones captured in onAttachFragment, so restored instances are reused instead of new
     * ones being made.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        if (patternFrm == null) {
            patternFrm = new SetupPatternFragment();
        }
        // The order of the two adds fixes the page positions that POSITION_PATTERN_VIEW and
        // POSITION_PASSCODE_VIEW rely on.
        fragments.add(patternFrm);
        if (passcodeFrm == null) {
            passcodeFrm = new SetupPassCodeFragment();
        }
        fragments.add(passcodeFrm);
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Refreshes the page that just became visible; any exception is printed and
                // swallowed, so the page change itself still goes through.
                try {
                    mPagerAdapter.refreshFragment(pos);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mLayoutChangePassType.setOnClickListener(this);
        // Every page reports back to this fragment, which is how onPasswordConfirmed reaches the
        // presenter.
        for (BaseSetupPasswordFragment frag : fragments) {
            frag.setPasswordCheckListener(this);
        }
    }

    private void initPresenter() {
        mPresenter = new SetupPasswordPresenter();
        mPresenter.attachView(this);
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.vp_setup_password);
        mLayoutChangePassType = view.findViewById(R.id.layout_change_pass_type);
        mTvChangePassType = view.findViewById(R.id.tv_change_pass_type);
        mImgChangePassType = view.findViewById(R.id.img_change_pass_type);
        initFragments();
        mPagerAdapter = new SetupPasswordPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mPagerAdapter);
        // The starting label and icon offer passcode because the pager starts on the pattern page,
        // position 0.
        mTvChangePassType.setText(getText(R.string.passcode));
        mImgChangePassType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_change_to_passcode));

    }

    public static SetupPasswordFragment newInstance() {
        return new SetupPasswordFragment();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void forgotPassword() {
    }

    @Override
    public int getPasswordType() {
        // Maps the visible page to the stored lock type: the pattern page gives 0 and any other
        // page gives 1. The presenter saves this value as the theme's type.
        return this.mViewPager.getCurrentItem() == POSITION_PATTERN_VIEW ? 0 : 1;
    }

    @Override
    public void goToHomeScreen() {
        ((BaseActivity) getActivity()).startActivityClearTask(((BaseActivity) getActivity()).mainActivity());
    }

    @Override
    public void goToNextStep() {
        // Only these two host activities are moved on; any other host leaves the screen unchanged.
        if (getActivity() instanceof SetupActivity) {
            ((SetupActivity) getActivity()).goToNextStep();
        } else if (getActivity() instanceof ChangePassThemeActivity) {
            ((ChangePassThemeActivity) getActivity()).goToNextStep();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Before the view and presenter exist there is no page state to check, so the base
        // behaviour decides.
        if (mPresenter == null || fragments == null || fragments.isEmpty() || mViewPager == null) {
            return super.handleBackPressed();
        }
        // Passes the visible page's state; the result is true, meaning the back press is consumed,
        // only when that page is confirming.
        return mPresenter.handleBackPressed(fragments.get(mViewPager.getCurrentItem()).getCurrentState());
    }

    @Override
    public void hideFirstSetupIcons(boolean isShowDefaultPass) {
        // The presenter calls this only once app setup has finished, so only first-time setup
        // shows the pattern/passcode toggle.
        if (mLayoutChangePassType != null) {
            mLayoutChangePassType.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Caches child fragments attached by the child FragmentManager so that initFragments
        // reuses them; the null checks keep the first instance of each type.
        if (childFragment instanceof SetupPatternFragment && patternFrm == null) {
            patternFrm = (SetupPatternFragment) childFragment;
        } else if (childFragment instanceof SetupPassCodeFragment && passcodeFrm == null) {
            passcodeFrm = (SetupPassCodeFragment) childFragment;
        }

    }

    @Override
    public void onAuthenSuccess() {

    }

    @Override
    public void onBackToPrevious() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_change_pass_type) {
            onClickChangePassType(view);
        }
    }

    public void onClickChangePassType(View view) {
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        // The click animation plays even when the view is not ready or the adapter has no pages,
        // in which case nothing else happens.
        if (mViewPager == null || mTvChangePassType == null || mImgChangePassType == null
                || mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) {
            return;
        }
        // The label and icon always name the type that is not showing; for example, moving to the
        // passcode page makes the row say pattern.
        if (this.mViewPager.getCurrentItem() == POSITION_PATTERN_VIEW) {
            this.mViewPager.setCurrentItem(POSITION_PASSCODE_VIEW, false);
            this.mTvChangePassType.setText(getText(R.string.pattern));
            this.mImgChangePassType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pattern));
        } else {
            this.mViewPager.setCurrentItem(POSITION_PATTERN_VIEW, false);
            this.mTvChangePassType.setText(getText(R.string.passcode));
            this.mImgChangePassType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_change_to_passcode));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_password, container, false);
        initPresenter();
        initView(view);
        initListener();
        // The intent is kept for onPasswordConfirmed, which checks it for the secondary-password
        // extra.
        mPresenter.setIntent(getActivity().getIntent());
        // Must run after initView, because it moves the pager and may hide the toggle row.
        mPresenter.initData();
        return view;
    }

    @Override
    public void onPasswordConfirmed(String password) {
        mPresenter.onPasswordConfirmed(password);
    }

    @Override
    public void onPasswordNotCorrect(String password) {
    }

    @Override
    public void onRefresh() {
        if (mPagerAdapter == null || mViewPager == null) {
            return;
        }
        // Refreshes only the visible page through the adapter; does nothing until initView has
        // created the pager and adapter.
        mPagerAdapter.refreshFragment(mViewPager.getCurrentItem());
    }

    public void showDefaultIconVisibility(boolean visibility) {
        // Applies the same visibility to both pages.
        for (BaseSetupPasswordFragment frag : fragments) {
            frag.setDefaultIconVisibility(visibility);
        }
    }

    @Override
    public void showPasscodeUnlock() {
        // Jumps to the page without a scroll animation; before initView the pager is null and the
        // call does nothing.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(POSITION_PASSCODE_VIEW, false);
        }
    }

    @Override
    public void showPatternUnlock() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(POSITION_PATTERN_VIEW, false);
        }
    }
}
