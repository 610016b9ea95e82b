/*
 * Full-screen dialog that offers two actions on one app: lock or unlock it, and open it. The app
 * id and current lock state go in through newInstance, and onCreate reads them back from the
 * arguments. onCreateView inflates the layout, and bindViews wires the views, labels the toggle
 * with the opposite of the current state and loads the app icon. Clicks go to the listener set
 * with setItfClickAppListener. onDestroyView releases the view bindings and the Picasso instance
 * made for that view.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.PriorityAppsHelper;
import com.cyrovio.applock.Lockapp.ui.main.locked.AppIconRequestHandler;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.squareup.picasso.Picasso;

public class ClickAppActionDialog extends DialogFragment {
    // constant
    public static final String TAG = "ClickAppActionDialog";

    /**
     * Argument key for the app's current lock state; newInstance writes it together with
     * CURR_APP_ID and onCreate reads both.
     */
    private static final String CURR_LOCK_FLAG = "CURR_LOCK_FLAG";

    private static final String CURR_APP_ID = "CURR_APP_ID";

    // view
    @BindView(R.id.btn_unlock)
    TextView btnLockUnlock;

    @BindView(R.id.imv_app)
    ImageView imvApp;

    Unbinder unbinder;

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;

    // variable
    private ItfClickAppListener mListener;

    /**
     * True when the app is locked now, so the toggle offers unlock; false makes it offer lock.
     */
    private boolean mIsCurrLockFlag;

    private String mCurrAppId;

    /**
     * Built anew for each view in bindViews with the app icon handler, and shut down in
     * onDestroyView.
     */
    private Picasso mPicasso;
    // function

    private void bindViews(View view) {
        AppLogger.d("bindview");
        // Binding must come first, since it fills btnLockUnlock and imvApp, which the rest of this
        // method uses.
        unbinder = ButterKnife.bind(this, view);
        Picasso.Builder builder = new Picasso.Builder(getContext());
        // Lets Picasso resolve the icon uri that AppIconRequestHandler.getUri builds for an app
        // id.
        builder.addRequestHandler(new AppIconRequestHandler(getContext()));
        mPicasso = builder.build();
        // Shows the opposite action, e.g. a locked app (flag true) gets the unlock label.
        btnLockUnlock.setText(getString(mIsCurrLockFlag ? R.string.action_unlock : R.string.action_lock));
        // The phone app's icon is set from PriorityAppsHelper directly instead of going through
        // the uri loader.
        if (PriorityAppsHelper.isPhoneApp(mCurrAppId)) {
            setImageResource(imvApp, PriorityAppsHelper.getAppPhoneInfo(getContext().getPackageManager()).getIcon());
        } else {
            mPicasso.load(AppIconRequestHandler.getUri(mCurrAppId)).into(imvApp);
        }

    }

    /**
     * Stores the id and flag as arguments, so onCreate can read them back, also when the fragment
     * is recreated.
     */
    public static ClickAppActionDialog newInstance(String appId, boolean isLockFlag) {
        ClickAppActionDialog dialog = new ClickAppActionDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(CURR_LOCK_FLAG, isLockFlag);
        bundle.putString(CURR_APP_ID, appId);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void setImageResource(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @OnClick({R.id.btn_unlock, R.id.view_root, R.id.btn_open})
    public void onClick(View view) {
        switch (view.getId()) {
            // Without a listener nothing is locked or unlocked, but the dialog still closes.
            case R.id.btn_unlock:
                if (mListener != null) {
                    mListener.onLockUnlockApp(mCurrAppId);
                }
                // fall through: the dialog closes after lock/unlock
            case R.id.view_root:
                dismiss();
                break;

            // Opening leaves the dialog shown, unlike the lock/unlock branch.
            case R.id.btn_open:
                if (mListener != null) {
                    mListener.openThisApp(mCurrAppId);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the flag stays false and the id stays null.
        if (getArguments() != null) {
            mIsCurrLockFlag = getArguments().getBoolean(CURR_LOCK_FLAG);
            mCurrAppId = getArguments().getString(CURR_APP_ID);
        }
        setStyle(STYLE_NORMAL, R.style.DialogFragmentThemeFullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Touches outside do not cancel the dialog; it closes through the view_root and btn_unlock
        // clicks instead.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.click_app_action_dialog, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed view is not kept alive by this fragment, and
        // stops the Picasso built with the view, since the next view builds its own.
        unbinder.unbind();
        mPicasso.shutdown();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs the dialog to exist already, since getDialog() supplies it.
     */
    public void setCanceledOnTouchOutside(boolean isCanceledTouchOutside) {
        getDialog().setCanceledOnTouchOutside(isCanceledTouchOutside);
    }

    public void setItfClickAppListener(ItfClickAppListener listener) {
        mListener = listener;
    }

    /**
     * Stretches the window to the full display width, with wrapped height, and centers it; e.g. on
     * a screen 1080 px wide the window becomes 1080 px wide. It needs both the activity and the
     * dialog to be present.
     */
    public void setSizeOfDialog() {
        DisplayMetrics dm = new android.util.DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        Window window = getDialog().getWindow();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    // interface
    public interface ItfClickAppListener {
        /**
         * Called with the current id when the lock/unlock button is clicked; the dialog then
         * dismisses itself.
         */
        void onLockUnlockApp(String appId);

        /**
         * Called with the current id from btn_open; the dialog stays open.
         */
        void openThisApp(String appId);
    }
}
