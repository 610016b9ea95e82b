/*
 * Builds the view from dialog_base_input, keeps the title, input and both buttons in fields, and
 * sends clicks from both buttons to onClick, which passes them to the listener. The setters write
 * straight into those fields, so they only work once onCreateView has run; subclasses therefore
 * call them after super.onCreateView.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyrovio.applock.Lockapp.R;

/**
 * Dialog with a title, one input line and two buttons. Subclasses call super.onCreateView first,
 * then set the texts; the right button hands the trimmed input to the MrDialogListener.
 */
public class BaseDialog extends DialogFragment implements View.OnClickListener {
    protected Context context;

    private TextView tvTitle;
    private EditText edtContent;
    private TextView btnLeft;
    private TextView btnRight;
    private MrDialogListener mMrDialogListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept in a protected field so subclasses can use the attached context.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requestFeature must run before the window gets its content, which is why it comes first
        // here; it drops the system title bar, so only the layout's own title text shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_base_input, container, false);
        tvTitle = view.findViewById(R.id.tv_dialog_title);
        edtContent = view.findViewById(R.id.edt_dialog_content);
        btnLeft = view.findViewById(R.id.btn_dialog_left);
        btnRight = view.findViewById(R.id.btn_dialog_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, both buttons do nothing. Neither button closes the dialog here;
        // that is left to the listener.
        if (mMrDialogListener == null) {
            return;
        }
        if (view.getId() == R.id.btn_dialog_right) {
            mMrDialogListener.onCLickBtnRight(edtContent.getText().toString().trim());
        } else if (view.getId() == R.id.btn_dialog_left) {
            mMrDialogListener.onClickBtnLeft();
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTextButtonLeft(String text) {
        btnLeft.setText(text);
    }

    public void setTextButtonRight(String text) {
        btnRight.setText(text);
    }

    public void setInputTypeEdtContent(int inputType) {
        edtContent.setInputType(inputType);
    }

    /**
     * Prefills the input line, with the cursor after the text.
     */
    public void setTextEdtContent(String content) {
        edtContent.setText(content);
        edtContent.setSelection(edtContent.getText().length());
    }

    public void setMrDialogListener(MrDialogListener listener) {
        mMrDialogListener = listener;
    }

    /**
     * Only the right button gets the input; the left one reports the click alone, and the caller
     * decides what it means.
     */
    public interface MrDialogListener {
        void onCLickBtnRight(String content);

        void onClickBtnLeft();
    }
}
