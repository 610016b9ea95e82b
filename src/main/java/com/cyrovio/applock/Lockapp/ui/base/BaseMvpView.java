package com.cyrovio.applock.Lockapp.ui.base;

import android.content.Context;

/**
 * The view side of a presenter: presenters reach resources, dialogs and helpers through the
 * view's context.
 */
public interface BaseMvpView extends MvpView {
    /**
     * BaseActivity answers with itself.
     */
    Context getContext();
}
