package com.cyrovio.applock.Lockapp.ui.base;

/**
 * Result of an ad request made through MyAdUtil. Every method has an empty body, so callers
 * override only the events they need.
 */
public class LoadAdsCallback<T> {

    /**
     * The ad (an AdView or an InterstitialAd) has loaded.
     */
    public void onAdLoad(T object, String... desc) {
    }

    /**
     * Called when the request ends without an ad; no reason is passed.
     */
    public void onAdFailed() {
    }

    /**
     * A full-screen ad was closed by the user.
     */
    public void onAdClosed() {
    }
}
