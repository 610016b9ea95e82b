/*
 * Package-name constants for a fixed set of apps. Most are literal strings, while call, gallery
 * and sms come from PriorityAppsHelper lookups.
 */
package com.cyrovio.applock.Lockapp.data;

public interface PriorityPackageApps {
    /**
     * Interface fields are static and final, so this lookup runs once, when the interface is first
     * initialised. The value stays fixed for the life of the process, even if the default app
     * changes later.
     */
    String call = PriorityAppsHelper.getDefaultPhonePackage();
    String gallery = PriorityAppsHelper.getDefaultGalleryPackage();
    String settings = "com.android.settings";
    String chplay = "com.android.vending";
    String sms = PriorityAppsHelper.getDefaultSMSPackage();
    String gmail = "com.google.android.gm";
    String facebook = "com.facebook.katana";
    String twitter = "com.twitter.android";
    String instagram = "com.instagram.android";
    String snapchat = "com.snapchat.android";
    String facebookLite = "com.facebook.lite";
    String fbMessenger = "com.facebook.orca";
    String fbMessengerLite = "com.facebook.mlite";
    String skype = "com.skype.raider";
    String viber = "com.viber.voip";
    String whatsapp = "com.whatsapp";
    String zalo = "com.zing.zalo";
    String line = "jp.naver.line.android";
    String packageInstaller = "com.google.android.packageinstaller";
}
