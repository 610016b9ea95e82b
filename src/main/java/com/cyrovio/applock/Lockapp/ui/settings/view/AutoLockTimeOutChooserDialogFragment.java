package com.cyrovio.applock.Lockapp.ui.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.dialog.BaseDialogFragment;

import io.paperdb.Paper;

/**
 * Lets the user choose when an unlocked app locks again. The choice is stored in Paper under
 * KEY_AUTO_LOCK_TIME_OUT, the key AppCheckServices and TimeOutUtils read.
 */
public class AutoLockTimeOutChooserDialogFragment extends BaseDialogFragment {
    /**
     * The trailing space is part of the key, as AppCheckServices reads it.
     */
    public static final String KEY_AUTO_LOCK_TIME_OUT = "KEY_AUTO_LOCK_TIME_OUT ";

    /**
     * Stored values, in the order of the radio buttons: 0 locks again as soon as the app is left,
     * -1 keeps unlocked apps open until the screen turns off and on again, any other value is the
     * time in milliseconds an unlocked app stays open.
     */
    private static final int[] TIME_OUT_VALUES = {0, -1, 60000, 300000, 900000};
    /**
     * Must stay index-aligned with TIME_OUT_VALUES: index i here is the button for value i there.
     */
    private static final int[] TIME_OUT_VIEW_IDS = {R.id.rb_time_out_immediately,
            R.id.rb_time_out_screen_off, R.id.rb_time_out_1_minute, R.id.rb_time_out_5_minutes,
            R.id.rb_time_out_15_minutes};

    public static AutoLockTimeOutChooserDialogFragment getInstance() {
        return new AutoLockTimeOutChooserDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set, hence it comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_auto_lock_time_out_chooser, container, false);
        RadioGroup rgTimeOut = view.findViewById(R.id.rg_auto_lock_time_out);

        // A missing entry reads as 0, so "immediately" is checked on a fresh install. A stored
        // value that is not in the table leaves no button checked.
        int currentTimeOut = Paper.book().read(KEY_AUTO_LOCK_TIME_OUT, 0);
        for (int i = 0; i < TIME_OUT_VALUES.length; i++) {
            if (TIME_OUT_VALUES[i] == currentTimeOut) {
                rgTimeOut.check(TIME_OUT_VIEW_IDS[i]);
            }
        }
        // Set after the current value is checked, so only the user's choice is saved.
        rgTimeOut.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TIME_OUT_VIEW_IDS.length; i++) {
                    if (TIME_OUT_VIEW_IDS[i] == checkedId) {
                        // For example, choosing the 5-minute button (index 3) stores 300000.
                        Paper.book().write(KEY_AUTO_LOCK_TIME_OUT, TIME_OUT_VALUES[i]);
                    }
                }
                // Any change closes the dialog, so a single tap both saves and closes.
                dismiss();
            }
        });
        return view;
    }
}
