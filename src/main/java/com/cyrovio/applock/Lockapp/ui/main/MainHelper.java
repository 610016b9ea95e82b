/*
 * Static helpers behind the main-screen menu actions: rating, sharing, feedback email and opening
 * a more-apps store page. moreApp keeps the store link in DataManager. When no link is stored, it
 * fetches one from a remote API, or saves a fixed fallback link on failure, then opens it through
 * toMoreApp. toMoreApp swallows any launch error.
 */
package com.cyrovio.applock.Lockapp.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.data.model.ErrorObj;
import com.cyrovio.applock.Lockapp.data.model.LinkMoreApps;
import com.cyrovio.applock.Lockapp.data.network.ApiLinkToAppHelper;
import com.cyrovio.applock.Lockapp.data.network.core.ApiListener;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;

public class MainHelper {

    public static void rateApp(Context context) {
        MyViewUtils.openAppInStore(context, context.getPackageName());
    }

    public static void shareApp(Activity activity) {
        // Rapid repeat taps return early, so only one chooser opens.
        if(MyViewUtils.isFastDoubleClick()) return;
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            String extra = "\n" + activity.getString(R.string.msg_share_app) + "\n\n";
            extra += "https://play.google.com/store/apps/details?id=com.tohsoft.app.locker.applock.Lockapp\n\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, extra);
            // Any exception while building or starting the chooser is ignored, so a failure shows
            // nothing to the user.
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.title_choose_one)));
        } catch (Exception ignore) {
        }
    }


    public static void sendFeedback(Activity activity) {
        // ACTION_SENDTO with a mailto URI limits the choices to email apps; the recipient comes
        // from the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
        try {
            String subject = activity.getString(R.string.feedback_for_app) + " " + activity.getString(R.string.app_name);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void gift() {
    }

    public static void moreApp(Activity activity) {
        DataManager dataManager = DataManager.getInstance(activity);
        // A stored link skips the network call; TextUtils.isEmpty treats both null and "" as
        // missing, which triggers the fetch.
        if (!TextUtils.isEmpty(dataManager.getLinkToMoreApps())) {
            toMoreApp(activity, dataManager.getLinkToMoreApps());
        } else {
            Utils.showProgress(activity);
            ApiLinkToAppHelper.getInstance().getMoreAppsPackage("com.tohsoft.app.locker.applock.Lockapp", new ApiListener<LinkMoreApps>() {
                @Override
                public void onSuccess(LinkMoreApps response, String... args) {
                    Utils.dismissProgress();
                    try {
                        String urlStore = "market://" + response.moreapp;
                        dataManager.saveLinkToMoreApps(urlStore);
                        toMoreApp(activity, dataManager.getLinkToMoreApps());

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(ErrorObj errorObj) {
                    Utils.dismissProgress();
                    // The fallback link is saved, so later calls reuse it and do not query the API
                    // again.
                    dataManager.saveLinkToMoreApps("market://details?id=com.tohsoft.call.autocallrecorder");
                    toMoreApp(activity, dataManager.getLinkToMoreApps());
                }
            });
        }
    }

    public static void toMoreApp(Activity activity, String linkToStore) {
        try {
            // Uri.parse accepts any string; if no app can open the link, the exception is
            // swallowed and nothing happens.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkToStore));
            activity.startActivity(intent);

        } catch (Exception e) {

        }
    }
}
