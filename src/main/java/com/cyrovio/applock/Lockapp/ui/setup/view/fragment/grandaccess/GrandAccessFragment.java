/*
 * Setup step that asks for usage-data access and an email for password recovery. initView finds
 * the views, disables the access button if access is already granted, chooses which blocks and
 * texts show for the API level and flavor, and prefills the email from UserEmailFetcher. The
 * access button opens the usage-access settings and onResume rechecks the grant on return;
 * submitting validates and saves the email, then calls gotoNextStep. mIsFingerPrintNotYetReady,
 * read from the arguments in onCreate, decides whether that leads to the fingerprint step or
 * straight to the main screen.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.grandaccess;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;
import com.cyrovio.applock.Lockapp.ui.custom.CustomButton;
import com.cyrovio.applock.Lockapp.ui.setup.SetupActivity;
import com.cyrovio.applock.Lockapp.utils.ChinaDeviceUtils;
import com.cyrovio.applock.Lockapp.utils.DialogUtils;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.UserEmailFetcher;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.cyrovio.applock.Lockapp.utils.ValidateUtils;

public class GrandAccessFragment extends BaseFragment implements View.OnClickListener {
    private Animation animShake;
    CustomButton btnTurnOnUseAccess;
    EditText edtEmail;
    ImageView imvLogoUseAccess;
    View layoutGrandAccessContainer;
    LinearLayout layout_submit;
    private DataManager mDataManager;
    private boolean mIsFingerPrintNotYetReady;
    TextView tvEmailToResetPass;
    TextView tvTitleBottom;
    TextView tvTitleEnableAccess;

    /**
     * With fingerprint already ready there is no fingerprint step, and setup ends here.
     */
    public void gotoNextStep() {
        if (this.mIsFingerPrintNotYetReady) {
            ((SetupActivity)this.getActivity()).goToNextStep();
        } else {
            ((SetupActivity)this.getActivity()).establishedAndGoToMain();
        }

    }

    private void initView(View view) {
        this.btnTurnOnUseAccess = view.findViewById(R.id.btn_turn_on_use_access);
        this.edtEmail = view.findViewById(R.id.edt_email);
        this.imvLogoUseAccess = view.findViewById(R.id.img_logo_use_access);
        this.layoutGrandAccessContainer = view.findViewById(R.id.layout_enable_access_container);
        this.tvEmailToResetPass = view.findViewById(R.id.tv_email_to_reset_pass);
        this.tvTitleBottom = view.findViewById(R.id.tv_title_bottom);
        this.tvTitleEnableAccess = view.findViewById(R.id.tv_title_enable_access);
        this.layout_submit = view.findViewById(R.id.layout_submit);
        // When access is already granted the button is shown disabled and
        // ChinaDeviceUtils.checkEnableRestartService runs for the activity, the same as in
        // onResume.
        boolean grantedUseDataAccess = ApplicationModules.getInstant().getCheckPermissions().isEnabledUseDataAccess(context);
        if (grantedUseDataAccess) {
            this.setTurnOnButtonEnableState(false);
            ChinaDeviceUtils.checkEnableRestartService(getActivity());
        }

        this.mDataManager = ApplicationModules.getInstant().getDataManager();
        this.setGrandAccessVisibility();
        // Touching the field shows the cursor; returning false lets the EditText still handle the
        // touch and take focus normally.
        this.edtEmail.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                GrandAccessFragment.this.edtEmail.setCursorVisible(true);
                return false;
            }
        });
        this.edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action hides the cursor and keyboard and consumes the event; other
                // actions return false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    GrandAccessFragment.this.edtEmail.setCursorVisible(false);
                    MyViewUtils.hideKeyboardFrom(GrandAccessFragment.this.context, GrandAccessFragment.this.edtEmail);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Prefilled with the email from UserEmailFetcher; the user may edit it before submitting.
        this.edtEmail.setText(UserEmailFetcher.getEmail(this.context));
        // setSelected(true) is what lets a TextView scroll if its layout uses marquee ellipsizing.
        this.tvTitleEnableAccess.setSelected(true);
        // Both clickable views route through onClick, which switches on the view id.
        this.btnTurnOnUseAccess.setOnClickListener(this);
        this.layout_submit.setOnClickListener(this);
    }

    public static GrandAccessFragment newInstance(boolean isFingerPrintNotYetReady) {
        GrandAccessFragment fragment = new GrandAccessFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate; a missing argument defaults to no
        // fingerprint step.
        args.putBoolean("IS_SUPPORT_FINGER_PRINT", isFingerPrintNotYetReady);
        fragment.setArguments(args);
        return fragment;
    }

    private void onClickSubmit() {
        // The email is saved only after validate returns true; on false the user stays on this
        // page unless the empty-email dialog moves on.
        String email = this.edtEmail.getText().toString();
        if (this.validate(email)) {
            this.getThemeModules().saveRestoreEmail(this.context, email);
            this.gotoNextStep();
        }

    }

    /**
     * Three cases: below Lollipop the access block is GONE and each '2.' in the recovery text
     * becomes '1.'; in the gallery-vault flavor the block is INVISIBLE, '2.' is removed, the text
     * is set directly and tvTitleBottom gets a _50sdp bottom margin; otherwise the block is
     * visible and the text is unchanged.
     */
    private void setGrandAccessVisibility() {
        String content = "";
        TextView textView = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.layoutGrandAccessContainer.setVisibility(View.GONE);
            textView = this.tvEmailToResetPass;
            content = this.getString(R.string.email_to_cover_password_2);
            content = content.replace("2.", "1.");
        } else if (FlavorHelper.isGalleryVaultFlavor()) {
            this.layoutGrandAccessContainer.setVisibility(View.INVISIBLE);
            content = this.getString(R.string.email_to_cover_password_2);
            content = content.replace("2.", "");
            this.tvEmailToResetPass.setText(content);
            MyViewUtils.setMargins(this.tvTitleBottom, 0, 0, 0, this.getResources().getDimensionPixelSize(R.dimen._50sdp));
            this.tvEmailToResetPass.setSelected(true);
            content = null;
        } else {
            this.layoutGrandAccessContainer.setVisibility(View.VISIBLE);
            textView = this.tvEmailToResetPass;
            content = this.getString(R.string.email_to_cover_password_2);
        }

        // textView is null only in the flavor branch, which has already set its own text.
        if (textView != null) {
            textView.setText(content);
        }
        // Runs after the branches so the recovery text is selected in all three cases.
        this.tvEmailToResetPass.setSelected(true);
    }

    /**
     * Disabling also relabels the button with the 'enabled' string; passing true re-enables it but
     * leaves that label in place.
     */
    private void setTurnOnButtonEnableState(boolean isEnable) {
        this.btnTurnOnUseAccess.setEnabled(isEnable);
        if (!isEnable) {
            this.btnTurnOnUseAccess.setText(this.getString(R.string.enabled));
        }

    }

    /**
     * Empty input shows a confirm dialog whose positive action calls gotoNextStep without saving;
     * a malformed address shows a toast; only a non-empty, well-formed address returns true.
     */
    private boolean validate(String email) {
        if (MyTextUtils.isEmpty(email)) {
            DialogUtils.showConfirmDialog(this.getActivity(), R.string.warning_email_not_input, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    GrandAccessFragment.this.gotoNextStep();
                }
            });
            return false;
        } else if (!ValidateUtils.isEmailFormat(email)) {
            Utils.showToast(this.context, this.getString(R.string.msg_email_incorrect_format));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Loaded lazily on first request and cached in animShake, so later calls reuse the same
     * Animation instance.
     */
    public Animation getAnimShake() {
        if (this.animShake == null) {
            this.animShake = AnimationUtils.loadAnimation(this.getActivity(), R.anim.shake);
        }

        return this.animShake;
    }

    @OnClick({2131296379, 2131296596})
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btn_turn_on_use_access:
            // Leaves the app for the system settings; onResume picks up the granted access on
            // return.
            MyViewUtils.startUsageAccessSettings(this.getActivity());
            break;
        case R.id.layout_submit:
            this.onClickSubmit();
            break;
        default:
            break;
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.mIsFingerPrintNotYetReady = this.getArguments().getBoolean("IS_SUPPORT_FINGER_PRINT", false);
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grand_access, container, false);
        this.initView(view);
        this.initListener();
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so returning from the usage-access settings with access
        // granted disables the button at once.
        boolean isEnableUseDataAccess = ApplicationModules.getInstant().getCheckPermissions().isEnabledUseDataAccess(this.context);
        if (isEnableUseDataAccess) {
            this.setTurnOnButtonEnableState(false);
            ChinaDeviceUtils.checkEnableRestartService(this.getActivity());
        }

    }

    private void initListener() {
    }
}
