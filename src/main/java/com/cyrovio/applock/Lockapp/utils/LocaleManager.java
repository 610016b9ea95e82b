package com.cyrovio.applock.Lockapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.prefs.PreferencesHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * The language the user chose inside the app. It is applied by wrapping each Activity, Service
 * and the Application context (attachBaseContext); with no choice stored, the device language is
 * used.
 */
public class LocaleManager {
    /**
     * Key of the stored language code; an empty value means the device language.
     */
    private static final String KEY_LANGUAGE = "KEY_LANGUAGE";

    /**
     * Languages the app has strings for (res/values is English, res/values-es Spanish).
     */
    private static final String[] LANGUAGES = {"en", "es"};

    /**
     * Returns a context whose resources use the stored language, or the context itself when none
     * is stored.
     */
    public static Context setLocale(Context context) {
        // Read on every attach, so a new choice shows only once the context is created again.
        String language = new PreferencesHelper(context).getString(KEY_LANGUAGE, "");
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Locale locale = new Locale(language);
        // Also sets the JVM default, so formatting without an explicit locale follows the app
        // language.
        Locale.setDefault(locale);
        // Copied so the configuration of the given context is left as it was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Lets the user pick the app language; currentLocale (e.g. "en_US") marks the current one.
     * A new choice is stored and announced with Event.LANGUAGE_CHANGED. Then, with isRestartApp,
     * the screen is started again as a new task, with the RESTART_APP_BY_CHANGE_LANGUAGE extra;
     * otherwise it is only recreated.
     */
    public static void showDialog(final Activity activity, String currentLocale, final boolean isRestartApp) {
        String[] names = new String[LANGUAGES.length];
        int checkedIndex = -1;
        for (int i = 0; i < LANGUAGES.length; i++) {
            Locale locale = new Locale(LANGUAGES[i]);
            String name = locale.getDisplayLanguage(locale);
            // Each name in its own language, capitalised by that locale: "español" becomes
            // "Español".
            names[i] = name.substring(0, 1).toUpperCase(locale) + name.substring(1);
            // Prefix match, so "es_ES" or "es" marks Spanish; a null or unknown locale leaves
            // nothing checked (-1).
            if (currentLocale != null && currentLocale.startsWith(LANGUAGES[i])) {
                checkedIndex = i;
            }
        }
        final int currentIndex = checkedIndex;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.nav_language)
                .setSingleChoiceItems(names, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Choosing the current language only closes the dialog.
                        if (which == currentIndex) {
                            return;
                        }
                        // Saved before the event and the restart, so listeners and the new screen
                        // read the new language.
                        new PreferencesHelper(activity).saveString(KEY_LANGUAGE, LANGUAGES[which]);
                        EventBus.getDefault().post(Event.LANGUAGE_CHANGED);
                        if (isRestartApp) {
                            Intent intent = new Intent(activity, activity.getClass());
                            // CLEAR_TASK drops the old back stack, so no screen in the old
                            // language stays behind.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra(MyIntent.RESTART_APP_BY_CHANGE_LANGUAGE, true);
                            activity.startActivity(intent);
                        } else {
                            activity.recreate();
                        }
                    }
                })
                .show();
    }
}
