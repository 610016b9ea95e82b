/*
 * Shows a full-screen overlay built from the guide_enable_usage_access layout and removes it after
 * a tap or after a fixed delay. onCreate inflates the view, adds it to the WindowManager, applies
 * immersive system UI flags, and posts initViews to wire the tap listener and the timer. A tap and
 * the timer both call stopSelf, and onDestroy then takes the view back off the screen. On Android
 * O and later, onStartCommand moves the service to the foreground with a quiet notification.
 */
package com.cyrovio.applock.Lockapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.utils.TimeSpan;

public class GuideEnableUsageAccessService extends Service {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Number of seconds the overlay stays up. TimeSpan.fromSeconds converts it into the delay
     * given to postDelayed.
     */
    private int TIME_SHOW = 5;
    private Context mContext;
    private View promptsView;
    private WindowManager windowManager;
    /**
     * Foreground notification id for this service. GuideHideMySelfService uses 14, so the two
     * notifications stay apart.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 15;

    /**
     * Runs from a post queued in onCreate, so the view already exists and has been handed to the
     * WindowManager. Both exits here end in onDestroy, which removes the overlay.
     */
    private void initViews() {
        if (promptsView != null) {

            promptsView.findViewById(R.id.view_root).setOnClickListener(v -> {
                stopSelf();
            });

            // Dismiss the guide automatically after TIME_SHOW seconds
            promptsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopSelf();
                }
            },TimeSpan.fromSeconds(TIME_SHOW));

        }
    }

    private void startInForeground() {
        // The channel id here must match the channel created below, or the notification has no
        // channel on O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "app_lock_guide");
        builder
                .setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.action_lock_screen))
                .setSmallIcon(R.drawable.ic_notification)
                .setSound(null)
                .setCategory(Notification.CATEGORY_SERVICE);
        // NotificationChannel exists only from API 26. This method is reached only through the
        // Build.VERSION_CODES.O check in onStartCommand.
        NotificationChannel appLogChannel = new NotificationChannel("app_lock_guide", "applock Guide Screen Service", NotificationManager.IMPORTANCE_LOW);
        appLogChannel.setSound(null, null);
        appLogChannel.enableLights(false);
        appLogChannel.enableVibration(false);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(appLogChannel);
        startForeground(FOREGROUND_NOTIFICATION_ID, builder.build());
    }

    /**
     * Picks TYPE_APPLICATION_OVERLAY on O and later and TYPE_PHONE before that. It does not check
     * overlay permission itself. If addView throws, the exception reaches the catch in onCreate,
     * which stops the service.
     */
    public void displayOverdraw() {
        if (promptsView == null) {
            stopSelf();
            return;
        }
        WindowManager.LayoutParams update = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        update.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        update.gravity = Gravity.CENTER;
        update.windowAnimations = android.R.style.Animation_Translucent;
        windowManager.addView(promptsView,update);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            // Inflated with a null parent because the view becomes the root of its own window.
            promptsView = LayoutInflater.from(mContext).inflate(R.layout.guide_enable_usage_access, null);
            displayOverdraw();
            // Hides the navigation bar with sticky immersive mode, applied after the view has been
            // added to its window.
            promptsView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // Defers initViews to the view's message queue. If wiring fails, the service stops
            // instead of leaving an overlay that nothing can dismiss.
            promptsView.post(new Runnable() {
                public void run() {
                    try {
                        initViews();
                    } catch (Exception e) {
                        stopSelf();
                    }
                }
            });
        } catch (Exception e) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // removeView can throw when the view was never added, for example after addView failed.
        // The throw is swallowed so that super.onDestroy still runs.
        try {
            if (promptsView != null && windowManager != null) {
                windowManager.removeView(promptsView);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInForeground();
        }
        // START_NOT_STICKY means the system does not recreate the service after it kills the
        // process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
