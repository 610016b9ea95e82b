/*
 * Runs a fingerprint scan and broadcasts each success or failure in-process under
 * MyIntent.FingerprintResultAuthen, with errorCode and errorMessage extras. startAuth starts the
 * scan and registers a receiver for MyIntent.ActionFromUnlockView. It does this only when the
 * device fingerprint status is READY_FOR_USE and fingerprint use is enabled in ThemeModules.
 * stopAuth reverses both steps and is keyed on the helper being non-null. Each time the screen
 * resumes, it closes itself if app lock or fingerprint use has been turned off.
 */
package com.cyrovio.applock.Lockapp.ui.unlock_app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.MyIntent;
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;
import com.pelvero.ThemeModules;
import com.pelvero.utils.FingerPrintStatus;
import com.pelvero.utils.ThemeAndroidUtils;

/**
 * Short-lived screen that runs a fingerprint check and reports the outcome over a local broadcast
 * with the MyIntent.FingerprintResultAuthen action.
 */
public class AuthFingerPrintActivity extends Activity implements FingerPrintAuthCallback {
    public static final int USER_CLICK_BACK_AND_NOT_AUTHEN = 133;
    private final String TAG = this.getClass().getSimpleName();
    private FingerPrintAuthHelper mFingerPrintAuthHelper;

    private boolean isPortrait;

    /**
     * Started from the application context, which has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is needed.
     */
    public static void startMy(BaseApplication app) {
        app.startActivity(new Intent(app, AuthFingerPrintActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Left empty: with no hardware, no enrolled fingerprint or an older platform, nothing is
     * broadcast and the screen waits for a tap or a finish request.
     */
    @Override
    public void onNoFingerPrintHardwareFound() {
    }

    @Override
    public void onNoFingerPrintRegistered() {
    }

    @Override
    public void onBelowMarshmallow() {
    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        // Success is reported with code 442 and the message "success", and then the screen closes.
        sendMessageStatusAuthen(442, "success");
        finish();
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        // The helper's own code and message are forwarded unchanged, and the screen stays open.
        sendMessageStatusAuthen(errorCode, errorMessage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_finger_print);
        // A tap anywhere on the root view closes the screen; onDestroy then stops the scan.
        findViewById(R.id.view_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthFingerPrintActivity.this.finish();
            }
        });
        // The screen stays open while the scan runs; a success, a tap or "finish_now" closes it.
        startAuth();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.d(TAG + " DEVonREUSME");
        // Checked on every resume, so if app lock or fingerprint use was turned off while this
        // screen was covered, it closes when it returns.
        if (!ApplicationModules.getInstant().getDataManager().isAppLockEnabled() || !isEnableAuthenFingerPrint()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.d(TAG + " DEVonDestroy");
        // Stops the scan and unregisters the receiver that startAuth set up.
        stopAuth();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Both are required: a device fingerprint status of READY_FOR_USE and the user's setting in
     * ThemeModules.
     */
    private boolean isEnableAuthenFingerPrint() {
        return (ThemeAndroidUtils.myFingerPrintStatus(this) == FingerPrintStatus.READY_FOR_USE
                && ThemeModules.getInstance().isEnableUseFingerPrint(this));
    }

    /**
     * Registered only inside startAuth and unregistered in stopAuth. It reacts only to an intent
     * whose errorMessage matches "finish_now".
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent != null && "finish_now" == intent
                    .getStringExtra("errorMessage")) {
                stopAuth();
                finish();
            }
        }
    };

    /**
     * When fingerprint use is unavailable, nothing is registered and mFingerPrintAuthHelper stays
     * null, so a later stopAuth does nothing.
     */
    public void startAuth() {
        if (isEnableAuthenFingerPrint()) {
            AppLogger.d(TAG + " startAuth");
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                    new IntentFilter(MyIntent.ActionFromUnlockView));
            mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(this, this);
            mFingerPrintAuthHelper.startAuth();
        }
    }

    public void stopAuth() {
        if (mFingerPrintAuthHelper != null) {
            AppLogger.d(TAG + " stopAuth");
            mFingerPrintAuthHelper.stopAuth();
            // Set to null so a second call, for example from the receiver and then from onDestroy,
            // skips the whole block.
            mFingerPrintAuthHelper = null;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Delivered through LocalBroadcastManager, so only receivers in this process get it.
     */
    public void sendMessageStatusAuthen(int code, String message) {
        Intent intent = new Intent(MyIntent.FingerprintResultAuthen);
        intent.putExtra("errorCode", code);
        intent.putExtra("errorMessage", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
