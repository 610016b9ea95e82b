package com.cyrovio.applock.Lockapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrovio.applock.Lockapp.data.model.ErrorObj;
import com.cyrovio.applock.Lockapp.data.network.core.ApiListener;
import com.cyrovio.applock.Lockapp.ui.base.LoadAdsCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the app's AdMob ads: the bottom banner, the medium rectangle of empty screens and of the
 * exit dialog, and the "gift" interstitial. The unit ids are AdMob's documented test ids.
 */
public class MyAdUtil {
    private static final String BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_GIFT_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Static, so a change applies to every later request in the process.
     */
    private static boolean sIsUseAdmobIdTest = false;

    /**
     * With true, every request is marked as a test request (emulator test device).
     */
    public static void setIsUseAdmobIdTest(boolean isUseAdmobIdTest) {
        sIsUseAdmobIdTest = isUseAdmobIdTest;
    }

    /**
     * When false, every loader here returns at once without calling its callback or listener.
     */
    public static boolean isNeedShowAds() {
        return AdsUtils.isNeedShowAd();
    }

    /**
     * Test mode builds a new request each time; otherwise the shared request is reused.
     */
    private static AdRequest getAdRequest() {
        if (sIsUseAdmobIdTest) {
            return new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        }
        return Constants.ADS_REQUEST;
    }

    /**
     * Creates the interstitial and starts loading it; the listener hears the result.
     */
    public static InterstitialAd initInterstitialAd(Context context, String unitId, AdListener adListener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(getAdRequest());
        return interstitialAd;
    }

    /**
     * The interstitial offered behind the gift button. The callback gets it once loaded, and
     * hears onAdFailed or onAdClosed.
     */
    public static void interstitialGift(Activity activity, final LoadAdsCallback<InterstitialAd> callback) {
        if (!isNeedShowAds()) {
            return;
        }
        // One-element array so the listener can reach the ad, which is assigned only after
        // initInterstitialAd returns; AdMob reports the load later.
        final InterstitialAd[] interstitialAd = new InterstitialAd[1];
        interstitialAd[0] = initInterstitialAd(activity, INTERSTITIAL_GIFT_UNIT_ID, new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                callback.onAdLoad(interstitialAd[0]);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AppLogger.d("interstitialGift onAdFailedToLoad %s", errorCode);
                callback.onAdFailed();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                callback.onAdClosed();
            }
        });
    }

    public static void loadBannerTo(ViewGroup container) {
        // With no callback the container is still made visible once the banner loads.
        loadBannerTo(container, null);
    }

    /**
     * Puts a bottom banner into the container, and makes the container visible when the banner
     * has loaded.
     */
    public static void loadBannerTo(ViewGroup container, LoadAdsCallback callback) {
        // SMART_BANNER adapts its size to the screen width.
        loadAdViewTo(container, AdSize.SMART_BANNER, callback);
    }

    public static void loadBannerEmptyData(ViewGroup container) {
        loadBannerEmptyData(container, null);
    }

    /**
     * Puts a medium rectangle into the empty-data view of a list.
     */
    public static void loadBannerEmptyData(ViewGroup container, LoadAdsCallback callback) {
        loadAdViewTo(container, AdSize.MEDIUM_RECTANGLE, callback);
    }

    /**
     * Loads the medium rectangle shown in the exit dialog; the listener gets it once loaded.
     */
    public static void getAdviewQuitApp(Context context, final ApiListener<AdView> listener) {
        if (!isNeedShowAds()) {
            return;
        }
        // Uses the banner unit id with the medium rectangle size.
        final AdView adView = createAdView(context, AdSize.MEDIUM_RECTANGLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The AdView is not attached to any layout; the listener has to add it.
                listener.onSuccess(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onFailure(new ErrorObj("onAdFailedToLoad " + errorCode));
            }
        });
        adView.loadAd(getAdRequest());
    }

    private static AdView createAdView(Context context, AdSize adSize) {
        AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(BANNER_UNIT_ID);
        return adView;
    }

    /**
     * LoadAdsCallback is used raw, so onAdLoad(adView) is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static void loadAdViewTo(final ViewGroup container, AdSize adSize, final LoadAdsCallback callback) {
        if (!isNeedShowAds()) {
            return;
        }
        final AdView adView = createAdView(container.getContext(), adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container keeps whatever visibility the caller gave it until a load
                // succeeds; a failure doesn't hide it.
                container.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onAdLoad(adView);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AppLogger.d("loadAdViewTo onAdFailedToLoad %s", errorCode);
                if (callback != null) {
                    callback.onAdFailed();
                }
            }
        });
        // Clears any earlier ad, so repeated calls leave one ad in the container.
        container.removeAllViews();
        container.addView(adView);
        // The listener is set before loading, so no result is missed.
        adView.loadAd(getAdRequest());
    }
}
