package com.cyrovio.applock.Lockapp.ui.theme.themestore.view;

/**
 * Empty type with no fields or methods; nothing refers to it.
 */
public class ThemeStoreView {
}
