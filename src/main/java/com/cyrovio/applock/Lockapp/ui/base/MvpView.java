package com.cyrovio.applock.Lockapp.ui.base;

/**
 * Marker for every view a presenter drives.
 */
public interface MvpView {
}
