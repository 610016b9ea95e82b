package com.cyrovio.applock.Lockapp.ui.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.dialog.BaseDialogFragment;
import com.pelvero.data.preference.PreferencesThemeHelper;

/**
 * Lets the user choose after how many wrong passwords in a row the intruder selfie is taken. The
 * unlock view reads the count, 3 when never chosen.
 */
public class IntruderCountChooserDialogFragment extends BaseDialogFragment {
    /**
     * The unlock view reads this same key, so renaming it loses every saved choice.
     */
    private static final String KEY_COUNT = "KEY_COUNT_TO_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD";

    /**
     * Counts offered, in the order of the radio buttons.
     */
    private static final int[] COUNTS = {1, 2, 3, 4, 5};
    /**
     * Must stay index-aligned with COUNTS: index i here is the button for count i there.
     */
    private static final int[] COUNT_VIEW_IDS = {R.id.rb_intruder_count_1, R.id.rb_intruder_count_2,
            R.id.rb_intruder_count_3, R.id.rb_intruder_count_4, R.id.rb_intruder_count_5};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_intruder_count_chooser, container, false);
        RadioGroup rgCount = view.findViewById(R.id.rg_intruder_count);

        // Declared final because the listener below captures it.
        final PreferencesThemeHelper preferences = PreferencesThemeHelper.getInstance(getContext());
        // With nothing saved, the default 3 checks the third button. A saved value outside 1 to 5
        // checks none.
        int currentCount = preferences.getInt(KEY_COUNT, 3);
        for (int i = 0; i < COUNTS.length; i++) {
            if (COUNTS[i] == currentCount) {
                rgCount.check(COUNT_VIEW_IDS[i]);
            }
        }
        // Set after the current count is checked, so only the user's choice is saved.
        rgCount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < COUNT_VIEW_IDS.length; i++) {
                    if (COUNT_VIEW_IDS[i] == checkedId) {
                        preferences.saveInt(KEY_COUNT, COUNTS[i]);
                    }
                }
                // Any change closes the dialog, so a single tap both saves and closes.
                dismiss();
            }
        });
        return view;
    }
}
