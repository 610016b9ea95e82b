package com.cyrovio.applock.Lockapp.ui.base;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.pelvero.ThemeModules;

/**
 * Base of every presenter: holds the attached view between attachView and detachView. It does not
 * register on EventBus; subclasses that listen register themselves.
 */
public class BasePresenter<V extends BaseMvpView> {
    private V mMvpView;

    public void attachView(V mvpView) {
        // A second attach replaces the earlier view without detaching it.
        mMvpView = mvpView;
    }

    /**
     * Drops the view; getMvpView returns null afterwards, so late callbacks must check
     * isViewAttached first.
     */
    public void detachView() {
        // Until this runs, the presenter keeps a plain reference to the view.
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public ThemeModules getThemeModules() {
        return ThemeModules.getInstance();
    }

    /**
     * Read through the view's context, so the text follows the language chosen in the app; the
     * application is used once the view is gone.
     */
    public String getString(int resId) {
        // The context is checked as well, so a view that is attached but returns null falls back
        // to the application.
        if (isViewAttached() && mMvpView.getContext() != null) {
            return mMvpView.getContext().getString(resId);
        }
        return BaseApplication.getInstance().getString(resId);
    }
}
