/*
 * Lock-screen view that runs a fingerprint scan and shows its status, handing off to another
 * unlock method when fingerprint use ends. All scan state is static and shared by every instance:
 * the running flag, the hash code of the instance that owns the scan, the retry count, the helper
 * and both listener lists. startAuthFinger sets the flags and starts the helper. The helper then
 * calls back into onAuthFailed or onAuthSuccess, which pass the result on to the registered
 * listeners. stopAuthFinger stops the helper, drops it and resets the flags, the counter and the
 * password-check listeners.
 */
package com.pelvero.custom.fingerprint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrovio.applock.R;
import com.multidots.fingerprintauth.AuthErrorCodes;
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;
import com.pelvero.custom.CheckAuthUnlockListener;
import com.pelvero.utils.ModuleEvent;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FingerPrintViewWithIndicator extends RelativeLayout implements FingerPrintAuthCallback {

    private static final String TAG = "FingerPrintViewWithIndicator";
    /**
     * Process-wide guard: while true, startAuthFinger returns at once, so only one scan runs
     * across all instances.
     */
    public static volatile boolean isScanning = false;
    /**
     * Hash code of the instance that started the current scan, or -1 when none has, so a detaching
     * instance stops the scan only if it owns it.
     */
    private static volatile int isScanningHashCode = -1;
    /**
     * Counts restarts after non-recoverable errors; restartAuthTask raises it and stopAuthFinger
     * sets it back to 0.
     */
    public static volatile int mTryUnlockByFinger = 0;

    /**
     * Told only on success; every stopAuthFinger call empties this list, so these listeners must
     * register again before each scan.
     */
    private static List<CheckAuthUnlockListener> sCheckAuthUnlockListenerList = new ArrayList<>();

    /**
     * Null between scans: stopAuthFinger and restartAuthTask drop it after stopAuth, so the next
     * start builds a fresh helper.
     */
    public static FingerPrintAuthHelper sFingerPrintAuthHelper = null;
    /**
     * Receive failure, success and hand-off calls; stopAuthFinger never clears this list, so
     * entries stay until removeFingerPrintListener removes them.
     */
    private static List<ItfFingerPrintListener> sItfFingerPrintListenerList = new ArrayList<>();

    public Button btnBack;
    public ImageView imvFingerPrint;
    public TextView tvStatusAuth;
    private ImageView imvAppLocked;
    private TextView tvTitleLocked;
    private View viewContainer;
    // Restarts the scan after a failed attempt, giving up after five tries.
    Runnable restartAuthTask = new Runnable() {
        public void run() {
            // If stopAuthFinger ran during the 500 ms delay, the flag is false and the task does
            // nothing. The counter goes from 4 to 5 on the fifth run, which hands off instead of
            // restarting.
            if (isScanning) {
                if (sFingerPrintAuthHelper != null) {
                    sFingerPrintAuthHelper.stopAuth();
                    sFingerPrintAuthHelper = null;
                }
                FingerPrintViewWithIndicator.mTryUnlockByFinger++;
                if (FingerPrintViewWithIndicator.mTryUnlockByFinger >= 5) {
                    backToOtherAuthenUnlock();
                    stopAuthFinger();
                    return;
                }
                // Cleared first because startAuthFinger returns early while the flag is set, which
                // would skip the restart.
                isScanning = false;
                startAuthFinger();
            }
        }
    };
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    private Handler mHandler = new Handler();

    public FingerPrintViewWithIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        // Runs first so that a subclass override picks the layout before the lookups below; each
        // id looked up here must exist in that layout.
        inflateLayout();
        this.viewContainer = findViewById(R.id.view_container);
        this.imvAppLocked = findViewById(R.id.imv_app_locked);
        this.tvTitleLocked = findViewById(R.id.tv_title_locked);
        this.tvStatusAuth = findViewById(R.id.tv_status_authen);
        this.tvStatusAuth.setVisibility(View.INVISIBLE);

        this.imvFingerPrint = findViewById(R.id.imv_fingerprint);
        // Shows the fingerprint icon 50 ms after construction with a 250 ms fade-and-grow.
        this.imvFingerPrint.postDelayed(new Runnable() {
            public void run() {
                imvFingerPrint.setVisibility(View.VISIBLE);
                scaleAlphaAnimation(imvFingerPrint, true, 250);
            }
        }, 50);

        this.btnBack = findViewById(R.id.btn_back);
        this.btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                backToOtherAuthenUnlock();
            }
        });
    }

    static int incrementTryUnlock() {
        return mTryUnlockByFinger++;
    }

    public static void removeFingerPrintListener(ItfFingerPrintListener itfFingerPrintListener) {
        if (itfFingerPrintListener != null) {
            sItfFingerPrintListenerList.remove(itfFingerPrintListener);
        }
    }

    public static void removePasswordCheckListener(CheckAuthUnlockListener checkAuthUnlockListener) {
        if (checkAuthUnlockListener != null) {
            sCheckAuthUnlockListenerList.remove(checkAuthUnlockListener);
        }
    }

    public static void setItfFingerPrintListener(ItfFingerPrintListener itfFingerPrintListener) {
        if (itfFingerPrintListener != null && !sItfFingerPrintListenerList.contains(itfFingerPrintListener)) {
            sItfFingerPrintListenerList.add(itfFingerPrintListener);
        }
    }

    public static void setOnPasswordCheckListener(CheckAuthUnlockListener checkAuthUnlockListener) {
        if (checkAuthUnlockListener != null && !sCheckAuthUnlockListenerList.contains(checkAuthUnlockListener)) {
            sCheckAuthUnlockListenerList.add(checkAuthUnlockListener);
        }
    }

    public View inflateLayout() {
        // Attaches the layout to this view; the landscape subclass overrides this to inflate its
        // own layout.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_fingerprint_lock, this);
    }

    public void backToOtherAuthenUnlock() {
        // With no listener registered this does nothing, so the back button then has no effect.
        if (!UtilsLib.isEmptyList(sItfFingerPrintListenerList)) {
            for (ItfFingerPrintListener listener : sItfFingerPrintListenerList) {
                if (listener != null) {
                    listener.onBackToOtherUnLock();
                }
            }
        }
    }

    public void checkAndStopAuthWhenDetachedFromWindow() {
        // Compares against the owner recorded by startAuthFinger, so detaching a view that did not
        // start the scan leaves it running.
        if (isScanningHashCode == hashCode()) {
            stopAuthFinger();
        }
    }

    public View getIconAppLocked() {
        return this.imvAppLocked;
    }

    public void initFingerPrintAuthHelper() {
        // When fingerprint use is turned off, the helper stays null.
        if (Utils.isEnableUseFingerPrint(getContext())) {
            sFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(getContext(), this);
        }
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        // Removing before posting makes repeated errors within 500 ms lead to a single restart.
        // Other errors go to the listeners. With no listeners, the scan stops and control goes
        // back to the other unlock method.
        if (errorCode == AuthErrorCodes.NON_RECOVERABLE_ERROR) {
            this.mHandler.removeCallbacks(this.restartAuthTask);
            this.mHandler.postDelayed(this.restartAuthTask, 500);
        } else if (!UtilsLib.isEmptyList(sItfFingerPrintListenerList)) {
            for (ItfFingerPrintListener listener : sItfFingerPrintListenerList) {
                if (listener != null) {
                    listener.onAuthFingerPrintFailed(errorCode, errorMessage);
                }
            }
        } else {
            stopAuthFinger();
            backToOtherAuthenUnlock();
        }
    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        if (!UtilsLib.isEmptyList(sItfFingerPrintListenerList)) {
            for (ItfFingerPrintListener listener : sItfFingerPrintListenerList) {
                if (listener != null) {
                    listener.onAuthFingerPrintSuccess();
                }
            }
        }
        // Password-check listeners are told before stopAuthFinger, because that call empties their
        // list; the success event is posted last, after the scan state is reset.
        if (!UtilsLib.isEmptyList(sCheckAuthUnlockListenerList)) {
            for (CheckAuthUnlockListener listener : sCheckAuthUnlockListenerList) {
                if (listener != null) {
                    listener.onAuthenSuccess();
                }
            }
        }
        stopAuthFinger();
        EventBus.getDefault().post(ModuleEvent.FINGER_AUTH_SUCCESS);
    }

    @Override
    public void onBelowMarshmallow() {
        Log.e("FingerPrintViewWithIndicator", "onBelowMarshmallow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        Log.e("FingerPrintViewWithIndicator", "onNoFingerPrintHardwareFound");
    }

    @Override
    public void onNoFingerPrintRegistered() {
        Log.e("FingerPrintViewWithIndicator", "onNoFingerPrintRegistered");
    }

    public void scaleAlphaAnimation(View view, boolean show) {
        AnimationSet animationSet = new AnimationSet(true);
        if (show) {
            animationSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
            animationSet.addAnimation(new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f));
        } else {
            animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
            animationSet.addAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f));
        }
        // Fixed at 200 ms; the overload below takes the duration from the caller.
        animationSet.setDuration(200);
        view.startAnimation(animationSet);
    }

    public void scaleAlphaAnimation(View view, boolean show, long duration) {
        AnimationSet animationSet = new AnimationSet(true);
        if (show) {
            animationSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
            animationSet.addAnimation(new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f));
        } else {
            animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
            animationSet.addAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f));
        }
        animationSet.setDuration(duration);
        view.startAnimation(animationSet);
    }

    public void setAlwaysHideIconAndBtnForgotPass(boolean isAlwaysHide) {
        // Passing false leaves visibility unchanged; it does not show the views again.
        if (isAlwaysHide) {
            if (this.imvAppLocked != null) {
                this.imvAppLocked.setVisibility(View.INVISIBLE);
            }
            if (this.tvTitleLocked != null) {
                this.tvTitleLocked.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setBackground(Drawable drawable) {
        // The background goes on the inner container, not on this layout.
        this.viewContainer.setBackground(drawable);
    }

    public void setIconLocked(Drawable drawable) {
        this.imvAppLocked.setImageDrawable(drawable);
    }

    public void setStatusAuthenText(String text) {
        // Defaults to clearing the message after 2000 ms.
        setStatusAuthenText(text, 2000);
    }

    /**
     * Shows the message with the error icon, then clears both after delay milliseconds. Calls made
     * close together each schedule their own reset, so the earliest one can hide a newer message
     * early.
     */
    public void setStatusAuthenText(String text, long delay) {
        this.tvStatusAuth.setText(text);
        // Animates only when the text is hidden, so a message that replaces a visible one appears
        // without replaying the animation.
        if (this.tvStatusAuth.getVisibility() != View.VISIBLE) {
            scaleAlphaAnimation(this.tvStatusAuth, true);
        }
        this.tvStatusAuth.setVisibility(View.VISIBLE);
        this.imvFingerPrint.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.finger_default_error_small));
        this.tvStatusAuth.postDelayed(new Runnable() {
            public void run() {
                tvStatusAuth.setText("");
                tvStatusAuth.setVisibility(View.INVISIBLE);
                imvFingerPrint.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fingerprint_default_small));
            }
        }, delay);
    }

    public void setTextBtnBack(String text) {
        this.btnBack.setText(text);
    }

    public void startAuthFinger() {
        try {

            // The flag is static, so a scan started by any instance blocks this call.
            if (isScanning) {
                return;
            }
            isScanning = true;
            isScanningHashCode = hashCode();
            this.tvTitleLocked.setVisibility(View.INVISIBLE);
            this.tvStatusAuth.setVisibility(View.INVISIBLE);
            this.imvFingerPrint.setVisibility(View.VISIBLE);
            this.btnBack.setVisibility(View.VISIBLE);
            // If the helper is still null here because fingerprint use is off, startAuth throws
            // and the catch resets both flags; any other exception from startAuth is handled the
            // same way.
            if (sFingerPrintAuthHelper == null) {
                initFingerPrintAuthHelper();
            }

            sFingerPrintAuthHelper.startAuth();
        } catch (Exception e) {
            isScanningHashCode = -1;
            isScanning = false;
        }
    }

    public void stopAuthFinger() {
        // The helper is stopped and dropped only while a scan is flagged; otherwise it is kept,
        // but the lists, counter and flags below are still reset.
        if (sFingerPrintAuthHelper != null && isScanning) {
            sFingerPrintAuthHelper.stopAuth();
            sFingerPrintAuthHelper = null;
        }
        if (!UtilsLib.isEmptyList(sCheckAuthUnlockListenerList)) {
            sCheckAuthUnlockListenerList.clear();
        }
        mTryUnlockByFinger = 0;
        isScanningHashCode = -1;
        isScanning = false;
    }

    /**
     * Implemented by the hosting screen to react to fingerprint results and to the hand-off to
     * another unlock method.
     */
    public interface ItfFingerPrintListener {
        void onAuthFingerPrintFailed(int errorCode, String message);

        void onAuthFingerPrintSuccess();

        void onBackToOtherUnLock();
    }
}
