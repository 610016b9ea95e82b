package com.cyrovio.applock.Lockapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the PHONE_STATE broadcasts (idle, ringing, off-hook) into call events for its subclass:
 * incoming call ringing, outgoing call started, missed call, incoming call ended and outgoing call
 * ended. The state is kept in static fields, as the system creates a new receiver for every
 * broadcast.
 */
public abstract class PhoneCallReceiver extends BroadcastReceiver {
    /**
     * Starts idle. If the process starts during a call, the first off-hook broadcast is taken as
     * an outgoing call.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * These three fields carry the call's start, direction and number from its first broadcast to
     * the one that ends it.
     */
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // A broadcast without a state is ignored and leaves lastState unchanged.
        if (stateStr == null) {
            return;
        }
        // Any state string other than ringing or off-hook counts as idle.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        }
        // The incoming number can be null; it is passed on unchecked.
        onCallStateChanged(context, state, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
    }

    /**
     * Ringing starts an incoming call. Off-hook after ringing is the incoming call answered;
     * off-hook from idle is an outgoing call. Idle ends the call: right after ringing it was
     * missed.
     */
    private void onCallStateChanged(Context context, int state, String number) {
        // The same state can be broadcast more than once. Repeats are dropped so that no event
        // fires twice.
        if (lastState == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;
                onIncomingCallRinging(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Reset on answer, so an answered incoming call is timed from pickup, not from the
                // first ring.
                callStartTime = new Date();
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = false;
                    savedNumber = number;
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                } else {
                    isIncoming = true;
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Ringing straight to idle means the call was never answered.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    onMissedCall(context, savedNumber, callStartTime);
                } else if (isIncoming) {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                } else {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                break;
        }
        // Updated only after the events, because the switch above compares against the previous
        // state.
        lastState = state;
    }

    /**
     * An incoming call is ringing.
     */
    public abstract void onIncomingCallRinging(Context context, String number, Date start);

    /**
     * An outgoing call started.
     */
    public abstract void onOutgoingCallStarted(Context context, String number, Date start);

    /**
     * An incoming call rang and was not answered.
     */
    public abstract void onMissedCall(Context context, String number, Date start);

    /**
     * An answered incoming call ended.
     */
    public abstract void onIncomingCallEnded(Context context, String number, Date start, Date end);

    /**
     * An outgoing call ended.
     */
    public abstract void onOutgoingCallEnded(Context context, String number, Date start, Date end);
}
