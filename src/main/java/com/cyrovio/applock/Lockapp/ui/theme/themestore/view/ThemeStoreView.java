package com.cyrovio.applock.Lockapp.ui.theme.themestore.view;

/**
 * Empty type with no fields or methods; nothing in these files refers to it.
 */
public class ThemeStoreView {
}
