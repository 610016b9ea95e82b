/*
 * Loads the themes of one type through ThemeHelper and passes them to the attached StoreMvpView,
 * along with the current theme index and type read from getThemeModules(). A selected theme is
 * handed straight to the view's DIY setup. initData needs an attached view, because it reads that
 * view's context.
 */
package com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.presenter;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.view.StoreMvpView;
import com.pelvero.data.entity.BaseTheme;
import com.pelvero.data.theme.ThemeHelper;

import java.util.ArrayList;

public class StoreDiyPresenter extends BasePresenter<StoreMvpView> {
    ArrayList<BaseTheme> themes;
    ThemeHelper themeHelper;
    /**
     * Theme type from the last initData call; it stays 0 until initData runs.
     */
    private int mType = 0;

    public void changeTheme(int selected) {
        getMvpView().startDiySetup(selected);
    }

    public void initData(int type) {
        mType = type;
        themeHelper = ThemeHelper.getInstance(getMvpView().getContext());
        themes = themeHelper.getListThemes(mType);
        getMvpView().updateListThemes(themes,
                getThemeModules().getCurrentThemeIndex(getMvpView().getContext()),
                getThemeModules().getCurrentTypeTheme(getMvpView().getContext()));
    }

}
