/*
 * Shows a two-page full-screen overlay guide with a checkbox and stores the checkbox choice in
 * DataManager. onCreate inflates the view, adds it only when overlays may be drawn, applies
 * immersive flags, and posts initViews, which builds the ViewPager and attaches the listeners. The
 * OK button moves from page 0 to page 1, and on page 1 it saves the choice and stops the service.
 * While the guide is alive it keeps DataManager's "guide showing" flag true: onStartCommand and
 * initViews set it, and onDestroy clears it.
 */
package com.cyrovio.applock.Lockapp.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.custom.BackButtonRelativeLayout;
import com.cyrovio.applock.Lockapp.utils.AppLogger;

public class GuideHideMySelfService extends Service implements View.OnClickListener, BackButtonRelativeLayout.BackButtonListener {

    /**
     * Label switches between Next and Got it as the page changes, set both in initViews and in
     * onPageSelected.
     */
    public TextView btnOk;
    private final String TAG = this.getClass().getSimpleName();
    public Context mContext;
    private View promptsView;
    private WindowManager windowManager;
    private static final int FOREGROUND_NOTIFICATION_ID = 14;
    ViewPager viewPager;
    TextView tvDisableHide;
    /**
     * Mirrors the checkbox state, which is also kept as the Integer tag 0 or 1 on tvDisableHide.
     * It is written to DataManager only when OK is pressed on page 1, so it stays false if the box
     * is never ticked.
     */
    private boolean isReShowAppLockInLauncherDevice;

    private Context getContext(){
        return getApplicationContext();
    }

    /**
     * Reads the DataManager from the ApplicationModules singleton on every call.
     */
    private DataManager getDataManager() {
        return ApplicationModules.getInstant().getDataManager();
    }

    private void initViews() {
        if (promptsView != null) {
            getDataManager().setIsUiGuideHideMyAppIsShowing(true);
            showGuidePage();
            ((BackButtonRelativeLayout) promptsView.findViewById(R.id.view_root)).setBackButtonListener(this);
            promptsView.findViewById(R.id.ic_back).setOnClickListener(this);
            tvDisableHide = promptsView.findViewById(R.id.tv_disable_hide);
            tvDisableHide.setVisibility(View.INVISIBLE);
            tvDisableHide.setOnClickListener(this);
            // Tag 0 means unticked. onClick reads this tag to decide which way to toggle, so it
            // must be set before the first click.
            tvDisableHide.setTag(0);
            btnOk = promptsView.findViewById(R.id.tv_ok);
            // Starts at Next because the pager opens on page 0.
            btnOk.setText(R.string.next);
            btnOk.setOnClickListener(this);
        }
    }

    private void showGuidePage() {
        viewPager = this.promptsView.findViewById(R.id.view_pager);
        // These titles are only returned by getPageTitle and never shown by this class.
        String[] titles = new String[]{"guile1", "guile2"};
        final int[] layouts = new int[]{R.layout.guide_hide_app_pager_1, R.layout.guide_hide_app_pager_2};
        viewPager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return layouts.length;
            }

            // The page is inflated with attachToRoot false and then added explicitly. Returning
            // the page lets isViewFromObject match it, and destroyItem later removes that same
            // object.
            public Object instantiateItem(ViewGroup view, int position) {
                try {
                    ViewGroup page = (ViewGroup) LayoutInflater.from(mContext).inflate(layouts[position], view, false);
                    view.addView(page);
                    return page;
                } catch (Exception e) {
                    e.printStackTrace();
                    return view;
                }
            }

            public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
                try {
                    viewGroup.removeView((View) obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }

            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The checkbox shows only on the last page, and the button text changes from Next to
            // Got it.
            public void onPageSelected(int position) {
                // INVISIBLE rather than GONE keeps the checkbox's space, so the layout does not
                // shift between pages.
                int visibility;
                btnOk.setText(position == 0 ? R.string.next : R.string.got_it);
                if (position == 0) {
                    visibility = View.INVISIBLE;
                } else {
                    visibility = View.VISIBLE;
                }
                tvDisableHide.setVisibility(visibility);
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void startInForeground() {
        // Channel id "app_lock_guide_hide" must match the channel created below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "app_lock_guide_hide");
        builder.setOngoing(true).setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.action_lock_screen)).setSmallIcon(R.drawable.ic_notification).setSound(null).setCategory(Notification.CATEGORY_SERVICE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager, neither the channel nor startForeground happens.
        if (notificationManager != null) {
            NotificationChannel notificationChannel = new NotificationChannel("app_lock_guide_hide", "applock Guid Hide Service", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
            startForeground(FOREGROUND_NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Depends on mContext, which is assigned only in onCreate.
     */
    private String string(int i) {
        return mContext.getString(i);
    }

    /**
     * The version test short-circuits, so Settings.canDrawOverlays (API 23 and later) is never
     * called on older releases, where overlay permission needs no runtime grant. Exceptions from
     * displayOverdraw are logged here and do not reach the catch in onCreate.
     */
    public void checkPermission() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mContext)) {
                displayOverdraw();
            } else {
                stopSelf();
            }
        } catch (Exception e) {
            AppLogger.d("checkPermission " + e.getMessage());
        }
    }

    public void displayOverdraw() {
        if (promptsView == null) {
            stopSelf();
            return;
        }
        WindowManager.LayoutParams update = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        update.gravity = Gravity.CENTER;
        // Adds the view as its own full-screen translucent window. The type is
        // TYPE_APPLICATION_OVERLAY on O and later and TYPE_PHONE before that.
        windowManager.addView(promptsView, update);
    }

    /**
     * Called by the BackButtonRelativeLayout root when the back key is pressed, and by the back
     * icon. Stopping the service is enough, because onDestroy clears the flag and removes the
     * view.
     */
    public void onBackButtonPressed() {
        stopSelf();
    }

    /**
     * OK on page 0 moves to page 1. On page 1 it saves the checkbox choice and closes. The back
     * icon clears the showing flag first; every way out clears it again in onDestroy.
     */
    public void onClick(View v) {
        // Ids other than ic_back, tv_disable_hide and tv_ok fall through every branch and do
        // nothing.
        int id = v.getId();
        if (id == R.id.ic_back) {
            getDataManager().setIsUiGuideHideMyAppIsShowing(false);
            onBackButtonPressed();
        } else if (id != R.id.tv_disable_hide) {
            if (id == R.id.tv_ok) {
                // On page 0 the method returns early, so nothing is saved until the second press
                // of OK.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1, true);
                    return;
                }
                getDataManager().setIsReShowAppLockInLauncherDevice(isReShowAppLockInLauncherDevice);
                stopSelf();
            }
        } else if (((Integer)tvDisableHide.getTag()).intValue() == 0) {
            isReShowAppLockInLauncherDevice = true;
            tvDisableHide.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_ticked, 0, 0, 0);
            tvDisableHide.setTag(1);
        } else {
            tvDisableHide.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_untick, 0, 0, 0);
            tvDisableHide.setTag(0);
            isReShowAppLockInLauncherDevice = false;
        }
    }

    public void onCreate() {
        super.onCreate();
        mContext = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            promptsView = LayoutInflater.from(mContext).inflate(R.layout.guide_hide_my_self_service, null);
            // If permission is missing, stopSelf is requested but the rest of onCreate, including
            // the posted initViews, still runs.
            checkPermission();
            promptsView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            promptsView.post(new Runnable() {
                public void run() {
                    try {
                        initViews();
                    } catch (Exception e) {
                        AppLogger.d("erorL " + e.getMessage());
                        stopSelf();
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.d("erorLL2 " + e.getMessage());
            stopSelf();
        }
    }

    public void onDestroy() {
        AppLogger.d("onDestroy ");
        // Cleared first so the flag resets even if removing the view throws.
        getDataManager().setIsUiGuideHideMyAppIsShowing(false);
        try {
            if (promptsView != null && windowManager != null) {
                windowManager.removeView(promptsView);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInForeground();
        }
        // Set on every start command, not only the first one.
        getDataManager().setIsUiGuideHideMyAppIsShowing(true);
        return START_NOT_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }
}
