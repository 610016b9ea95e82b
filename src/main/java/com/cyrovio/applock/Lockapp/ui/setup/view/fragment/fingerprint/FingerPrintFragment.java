/*
 * Setup step that offers fingerprint unlock: it shows whether the device supports fingerprints,
 * sends the user to the system security settings to enroll, or lets them skip. onCreateView
 * inflates the layout, wires the three buttons and calls binData to adapt texts to the support
 * status. Skipping and becoming ready both end in SetupActivity.establishedAndGoToMain, the latter
 * from onResume once the status reads READY_FOR_USE, which is how coming back from settings
 * finishes setup. The host must be a SetupActivity, since the handlers cast to it.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.fingerprint;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;
import com.cyrovio.applock.Lockapp.ui.setup.SetupActivity;
import com.multidots.fingerprintauth.FingerPrintUtils;
import com.pelvero.utils.FingerPrintStatus;
import com.pelvero.utils.ThemeAndroidUtils;

public class FingerPrintFragment extends BaseFragment {
    Button btnEnable;
    Button btnNotNow;
    ImageButton btn_back;
    private FingerPrintFragment.OnFragmentInteractionListener mListener;
    private Unbinder mUnbinder;
    TextView tvNote;

    /**
     * With status NOT_SUPPORT the note explains the lack of support, the enable button is disabled
     * and drawn at half opacity, and the skip button reads OK; otherwise the normal prompt, full
     * opacity and the 'not now' label are used.
     */
    private void binData() {
        boolean isFingerPrintNotSupported = ThemeAndroidUtils.myFingerPrintStatus(this.getContext()) == FingerPrintStatus.NOT_SUPPORT;
        int textNoteRes = isFingerPrintNotSupported ? R.string.your_device_not_support_finger_print : R.string.msg_unlock_with_fringerprint;
        this.tvNote.setText(textNoteRes);
        this.btnEnable.setEnabled(!isFingerPrintNotSupported);
        this.btnEnable.setAlpha(isFingerPrintNotSupported ? 0.5F : 1.0F);
        int textNotNowRes = isFingerPrintNotSupported ? R.string.action_ok : R.string.action_not_now;
        this.btnNotNow.setText(textNotNowRes);
    }

    public static FingerPrintFragment newInstance() {
        FingerPrintFragment fragment = new FingerPrintFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.btn_not_now})
    public void notUseFingerPrintNow() {
        ((SetupActivity)this.getActivity()).establishedAndGoToMain();
    }

    /**
     * mListener is kept only when the host implements the interface; otherwise it stays null.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FingerPrintFragment.OnFragmentInteractionListener) {
            this.mListener = (FingerPrintFragment.OnFragmentInteractionListener)context;
        }

    }

    @OnClick({R.id.btn_back})
    public void onClickBack() {
        ((SetupActivity)this.getContext()).onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finger_print, container, false);
        // ButterKnife.bind attaches its own click listeners first; the setOnClickListener calls
        // below replace them on the same three views.
        this.mUnbinder = ButterKnife.bind(this, view);
        this.btnEnable = view.findViewById(R.id.btn_enable);
        this.btnNotNow = view.findViewById(R.id.btn_not_now);
        this.tvNote = view.findViewById(R.id.tv_note);
        this.btn_back = view.findViewById(R.id.btn_back);
        this.btnEnable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FingerPrintFragment.this.useFingerPrint();
            }
        });
        this.btnNotNow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FingerPrintFragment.this.notUseFingerPrintNow();
            }
        });
        this.btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FingerPrintFragment.this.onClickBack();
            }
        });
        // binData must run after the lookups above, since it writes to tvNote, btnEnable and
        // btnNotNow.
        this.binData();
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        this.mUnbinder.unbind();
    }

    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the security settings with a fingerprint now
        // ready finishes setup without another click.
        FingerPrintStatus fingerPrintStatus = ThemeAndroidUtils.myFingerPrintStatus(this.getActivity());
        if (fingerPrintStatus == FingerPrintStatus.READY_FOR_USE) {
            ((SetupActivity)this.getActivity()).establishedAndGoToMain();
        }

    }

    @OnClick({R.id.btn_enable})
    public void useFingerPrint() {
        // Only opens the settings screen; the outcome is picked up in onResume.
        FingerPrintUtils.openSecuritySettings(this.getActivity());
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
