package com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.pelvero.data.entity.BaseTheme;

import java.util.ArrayList;

/**
 * Contract for store fragments that list themes and open the DIY setup for a chosen one.
 */
public interface StoreMvpView extends BaseMvpView {

    /**
     * Receives the selected value that StoreDiyPresenter.changeTheme passes on unchanged.
     */
    void startDiySetup(int theme);

    /**
     * @param themes:
     *            ArrayList of themes
     * @param currentIndexTheme:
     *            position of theme is used
     * @param type
     *            type of theme is used
     */
    void updateListThemes(ArrayList<BaseTheme> themes, int currentIndexTheme, int type);

    void requestUpdateView();

}
