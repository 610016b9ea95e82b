package com.cyrovio.applock.Lockapp.ui.base;

import android.content.Intent;

/**
 * Base of the gallery and vault screens. A screen that registers {@link #broadcastReceiver} for
 * "INTENT_FILTER_FINISH_ACTIVITY" closes when the DIY theme setup is confirmed, so the whole chain
 * of pickers ends together.
 */
public abstract class BaseMediaActivity extends BaseActivity {

    @Override
    public void handleOnReceiver(Intent intent) {
        // Only the key's presence matters; its value is not read. Other broadcasts leave the
        // screen open.
        if (intent.getExtras() != null && intent.getExtras().containsKey("EXTRA_KEY_FINISH_ACTIVITY")) {
            finish();
        }
    }
}
