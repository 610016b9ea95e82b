/*
 * Shows the dialog_sort_app layout, where the user picks one sort type (name, date or size) and
 * one order (ascending or descending), each marked by a check drawable. onCreateView inflates and
 * binds the views and seeds mType and mCondition from a new SortObj. Each click on an option
 * updates one of those two fields and redraws the marks through updateCurTypeCheckMarkDrawable. OK
 * packs both fields into a fresh SortObj for the listener, if one is set, and dismisses. onResume
 * sizes the window to wrap its content, centred.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.SortObj;
import com.cyrovio.applock.Lockapp.utils.AppLogger;

/**
 * Lets the user pick one sort type and one order, shown by check marks. The OK button passes the
 * choice to the listener and dismisses the dialog.
 */
public class SortAppDialog extends DialogFragment {

    public static final String TAG = "SortAppDialog";
    /**
     * One enum covers both groups: the first three values are types kept in mType, and the last
     * two are orders kept in mCondition.
     */
    public enum EnumSortApps {
        BY_NAME,
        BY_SIZE,
        BY_DATE,
        ASCENDING,
        DESCENDING
    }
    /**
     * Current type; when null, updateCurTypeCheckMarkDrawable leaves the type marks unchanged.
     */
    private EnumSortApps mType;
    /**
     * Current order, first set from a new SortObj when views are bound, then by the two order
     * options.
     */
    private EnumSortApps mCondition;
    private ItfSortAppListener mListener;
    @BindView(R.id.ck_tv_acs)
    AppCompatCheckedTextView ckTVAscending;
    @BindView(R.id.ck_tv_des)
    AppCompatCheckedTextView ckTVDescending;
    @BindView(R.id.ck_tv_by_name)
    AppCompatCheckedTextView ckTVName;
    @BindView(R.id.ck_tv_by_date)
    AppCompatCheckedTextView ckTVDate;
    @BindView(R.id.ck_tv_by_size)
    AppCompatCheckedTextView ckTVSize;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * The arguments bundle is empty, so no state is passed through it.
     */
    public static SortAppDialog newInstance() {

        SortAppDialog fragment = new SortAppDialog();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public SortAppDialog() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the window gets content, which is why it
        // runs before the view is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View result = inflater.inflate(R.layout.dialog_sort_app, container, false);
        // Binding also loads the starting choices and draws their marks, so the first display
        // already shows a selection.
        bindViews(result);
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window layout is reapplied on every resume; the dialog must be attached to an
        // activity at that point, since setSizeOfDialog uses getActivity and getDialog.
        setSizeOfDialog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void bindViews(View view) {
        AppLogger.d("bindview");
        ButterKnife.bind(this, view);
        //init values
        SortObj sortObj = new SortObj();
        mType = sortObj.getType();
        mCondition = sortObj.getCondition();
        updateCurTypeCheckMarkDrawable();
    }

    @OnClick({
            R.id.btn_ok,
            R.id.ck_tv_acs,
            R.id.ck_tv_des,
            R.id.ck_tv_by_name,
            R.id.ck_tv_by_date,
            R.id.ck_tv_by_size
    })
    public void onClick(View view) {
        int id = view.getId();
        // OK hands the chosen type and order to mListener, then dismisses the dialog.
        if (id == R.id.btn_ok) {
            // Without a listener, OK only dismisses and the selection is dropped.
            if (mListener != null) {
                SortObj sortObj = new SortObj();
                sortObj.setType(mType);
                sortObj.setCondition(mCondition);
                mListener.sortApps(sortObj);
            }
            dismiss();
        } else if (id == R.id.ck_tv_acs) {
            // Each option click changes only its own group, so choosing Descending keeps the
            // current type; for example, BY_NAME stays marked.
            mCondition = EnumSortApps.ASCENDING;
            updateCurTypeCheckMarkDrawable();
        } else if (id == R.id.ck_tv_des) {
            mCondition = EnumSortApps.DESCENDING;
            updateCurTypeCheckMarkDrawable();
        } else if (id == R.id.ck_tv_by_name) {
            mType = EnumSortApps.BY_NAME;
            updateCurTypeCheckMarkDrawable();
        } else if (id == R.id.ck_tv_by_date) {
            mType = EnumSortApps.BY_DATE;
            updateCurTypeCheckMarkDrawable();
        } else if (id == R.id.ck_tv_by_size) {
            mType = EnumSortApps.BY_SIZE;
            updateCurTypeCheckMarkDrawable();
        }
    }

    public void setCanceledOnTouchOutside(boolean b) {
        getDialog().setCanceledOnTouchOutside(b);
    }

    public void setItfSortAppListener(ItfSortAppListener itfSortAppListener) {
        mListener = itfSortAppListener;
    }

    public void setSizeOfDialog() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Width and height wrap the content rather than fill the screen.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Gives targetTV the blue check and clears the check on every view in tvList, so within a
     * group only the chosen option is marked.
     */
    public void setCheckMarkDrawable(AppCompatCheckedTextView targetTV, AppCompatCheckedTextView... tvList) {
        targetTV.setCheckMarkDrawable(R.drawable.ic_done_blue);
        for (AppCompatCheckedTextView tv : tvList) {
            tv.setCheckMarkDrawable(null);
        }
    }

    /**
     * Maps each field to its views. For example, BY_DATE marks ckTVDate and clears ckTVName and
     * ckTVSize, and ASCENDING marks ckTVAscending and clears ckTVDescending.
     */
    public void updateCurTypeCheckMarkDrawable() {
        AppCompatCheckedTextView curType = null;
        AppCompatCheckedTextView curCondition = null;
        AppCompatCheckedTextView[] otherConditions = new AppCompatCheckedTextView[0];
        AppCompatCheckedTextView[] otherTypes = new AppCompatCheckedTextView[0];
        // A null mType skips the type group entirely.
        if (null != mType) {
            switch (mType) {
                case BY_NAME:
                    curType = ckTVName;
                    otherTypes = new AppCompatCheckedTextView[]{ckTVDate, ckTVSize};
                    break;
                case BY_DATE:
                    curType = ckTVDate;
                    otherTypes = new AppCompatCheckedTextView[]{ckTVName, ckTVSize};
                    break;
                case BY_SIZE:
                    curType = ckTVSize;
                    otherTypes = new AppCompatCheckedTextView[]{ckTVName, ckTVDate};
                    break;
            }
            setCheckMarkDrawable(curType,
                    otherTypes);
        }
        if (EnumSortApps.ASCENDING == mCondition) {
            curCondition = ckTVAscending;
            otherConditions = new AppCompatCheckedTextView[]{ckTVDescending};
        } else {
            if (EnumSortApps.DESCENDING == mCondition) {
                curCondition = ckTVDescending;
                otherConditions = new AppCompatCheckedTextView[]{ckTVAscending};
            }
            if (null == mType && null != mCondition) {
                btnOk.setText(getString(R.string.action_ok));
            } else {
                btnOk.setText(getString(R.string.action_cancel));
            }
        }
        setCheckMarkDrawable(curCondition, otherConditions);
        btnOk.setText(getString(R.string.action_cancel));
    }

    /**
     * Receives the chosen sort as a new SortObj when OK is pressed.
     */
    public interface ItfSortAppListener {
        void sortApps(SortObj s);
    }
}
