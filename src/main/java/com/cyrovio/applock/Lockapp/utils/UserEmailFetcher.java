package com.cyrovio.applock.Lockapp.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Suggests the user's e-mail address for password recovery: the first Google account on the
 * device.
 */
public class UserEmailFetcher {

    /**
     * Returns null when the device has no Google account this app can see.
     */
    public static String getEmail(Context context) {
        // Only accounts of type com.google count; "first" is whatever order AccountManager
        // returns.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            return null;
        }
        // For this account type the name is the e-mail address.
        return accounts[0].name;
    }
}
