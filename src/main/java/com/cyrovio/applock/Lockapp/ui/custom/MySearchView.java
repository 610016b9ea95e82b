/*
 * Wraps an already inflated search bar. ButterKnife binds the container views, the EditText and a
 * clear button, and the EditText's watcher reports each edit to an ItfSearchViewListener as a
 * trimmed, lower-cased query. The clear button empties the text on the first tap and asks the
 * listener to dismiss only when the text was already empty. The IME search action hides the
 * keyboard and cursor, and a touch brings the cursor back. The listener is optional and
 * null-checked before each call, so events reach no one until setItfViewSearchListener is called.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;

public class MySearchView {
    private final String TAG = "MySearchView";
    public Context mContext;
    /**
     * Main View
     */
    @BindView(R.id.search_view)
    View searchView;
    @BindView(R.id.main_search_view)
    View mainSearchView;
    /**
     * Other View
     */
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_dimmis)
    ImageView imvDelStrSearch;

    public ItfSearchViewListener mListener;
    private View viewRoot;

    public MySearchView(Context mContext, View rootView) {
        this.mContext = mContext;
        this.viewRoot = rootView;
        // Binding must come before the listeners below, since edtSearch stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, rootView);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mListener != null) {
                    // Example: typing "  Chrome " reports "chrome" to the listener.
                    String curQuery = charSequence.toString().trim().toLowerCase();
                    mListener.onQuerySearch(curQuery);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    edtSearch.setCursorVisible(false);
                    MyViewUtils.hideKeyboardFrom(MySearchView.this.mContext,edtSearch);
                    return true;
                }
                return false;
            }
        });
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtSearch.setCursorVisible(true);
                // Returning false passes the touch on to the EditText, so focus and cursor
                // placement still happen.
                return false;
            }
        });
    }

    public String getQuerySearch() {
        return edtSearch.getText().toString().trim().toLowerCase();
    }

    /**
     * Returns the EditText itself, not the searchView container whose visibility getVisibility and
     * isShowing report.
     */
    public View getSearchView() {
        return edtSearch;
    }

    public int getVisibility() {
        return searchView.getVisibility();
    }

    public boolean isShowing() {
        return searchView.getVisibility() == View.VISIBLE;
    }

    @OnClick({R.id.img_dimmis})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_dimmis) {
            edtSearch.setCursorVisible(true);
            String textInput = edtSearch.getText().toString();
            // Clearing non-empty text goes through the text watcher, so the listener gets an empty
            // query.
            edtSearch.setText("");
            // Dismiss is reported only when the field was already empty, so the first tap clears
            // the text and a second tap closes the search.
            if (TextUtils.isEmpty(textInput)) {
                if (mListener != null) {
                    mListener.onDismissSearch();
                }
            }
        }
    }

    public void resetSearchView() {
        // Clearing non-empty text here also sends an empty query to the listener through the text
        // watcher.
        if (!MyTextUtils.isEmpty(edtSearch.getText().toString()))
            edtSearch.setText("");
    }

    public void setBkgSearchView(int bkgRes) {
        MyViewUtils.setBackground(mainSearchView, bkgRes);
    }

    /**
     * Any previous query is wiped before the new hint is shown, and focus then moves to the field.
     */
    public void setHint(String string) {
        edtSearch.setText("");
        edtSearch.setHint(string);
        edtSearch.requestFocus();
    }

    public void setItfViewSearchListener(ItfSearchViewListener itfViewSearchListener) {
        mListener = itfViewSearchListener;
    }

    public void setVisibility(int visibility) {
        // Every visibility change, whether showing or hiding, wipes the query first, so the bar
        // never reappears with old text.
        resetSearchView();
        searchView.setVisibility(visibility);
    }

    public interface ItfSearchViewListener {
        void onDismissSearch();

        void onQuerySearch(String queryIn);
    }
}
