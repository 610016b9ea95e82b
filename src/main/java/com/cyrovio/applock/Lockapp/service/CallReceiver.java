/*
 * Subclass of PhoneCallReceiver that turns call-state callbacks into a call lock. A static flag
 * tracks whether an incoming call is ringing. When call locking is on and the screen is on, it
 * replaces the app-lock overlay with LockViewPhoneCallService. A missed or ended incoming call
 * stops that service, and outgoing calls only clear the ringing flag.
 */
package com.cyrovio.applock.Lockapp.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.cyrovio.applock.Lockapp.data.DataManager;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.Date;

public class CallReceiver extends PhoneCallReceiver {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Static, so the delayed runnable and the static check read whatever any receiver instance
     * last wrote.
     */
    private static boolean isIncomingCallRing =false;
    /**
     * Public static flag; while it is true, neither showLockView nor checkShowLockIncomingCall
     * starts the call lock.
     */
    public static boolean screenCurrentOff =false;
    /**
     * Needs three conditions: the call is ringing, call locking is enabled, and the screen is on.
     * If the call lock service is already running it does nothing; otherwise it stops
     * LockViewService first. When any condition fails, it stops the call lock instead.
     */
    public static void checkShowLockIncomingCall(Context context){
        DebugLog.loge("");
        if(isIncomingCallRing && isNeedLockCall(context) && !screenCurrentOff){
            if(! UtilsLib.isServiceRunning(context, LockViewPhoneCallService.class)){
                if(UtilsLib.isServiceRunning(context,LockViewService.class)){
                    context.stopService(new Intent(context,LockViewService.class));
                }
                // The 500 ms delay lets the stopped service go before the call lock starts; a call
                // that stopped ringing meanwhile gets no call lock.
                new Handler().postDelayed(()->{
                    dismissLockViewPhoneCall(context);
                    if (!isIncomingCallRing) return;
                    Intent intent = new Intent(context, LockViewPhoneCallService.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The extra is added only on O and above.
                        intent.putExtra("EXTRA_MUST_HIDE_FINGERPRINT", true);
                    }
                    ContextCompat.startForegroundService(context, intent);
                },500);
            }
        }
        else{
            dismissLockViewPhoneCall(context);
        }
    }
    private static void dismissLockViewPhoneCall(Context context){
        if(UtilsLib.isServiceRunning(context, LockViewPhoneCallService.class)){
            context.stopService(new Intent(context,LockViewPhoneCallService.class));
        }
    }
    private static boolean isNeedLockCall(Context context){
        return DataManager.getInstance(context).isLockIncommingCall();
    }
    /**
     * Logs and skips when the screen is off; otherwise it defers to the static check.
     */
    private void showLockView(Context context){
        if(!CallReceiver.screenCurrentOff){
            checkShowLockIncomingCall(context);
        } else {
            DebugLog.loge(TAG+" - Screen is OFF");
        }
    }
    // Incoming call is ringing
    @Override
    public void onIncomingCallRinging(Context context, String number, Date start){
        isIncomingCallRing = true;
        showLockView(context);
    }

    @Override
    public void onOutgoingCallStarted(Context ctx, String number, Date start){
        isIncomingCallRing = false;
    }

    @Override
    public void onMissedCall(Context ctx, String number, Date start){
        isIncomingCallRing = false;
        dismissLockViewPhoneCall(ctx);
    }

    @Override
    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end){
        isIncomingCallRing = false;
        dismissLockViewPhoneCall(ctx);
    }

    @Override
    public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){
        isIncomingCallRing = false;
    }
}
