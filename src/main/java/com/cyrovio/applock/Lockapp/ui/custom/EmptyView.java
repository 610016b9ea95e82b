/*
 * Placeholder for empty content, with top, bottom and no-result texts plus a container for an ad.
 * The constructor reads texts and visibilities from the EmptyView attributes, then inflates
 * empty_view and applies them. The setters change the texts and visibilities afterwards. The
 * isAlreadyLoadAd flag is only stored here for callers, which set and read it through its
 * accessors.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrovio.applock.Lockapp.R;

public class EmptyView extends RelativeLayout {
    /**
     * Container handed out by getViewCenterAd so an ad can be placed in it.
     */
    ViewGroup centerAdContainer;
    TextView topText;
    TextView bottomText;
    TextView noResultText;
    private String mTextTop;
    private String mTextBottom;
    private String mTextNoResult;
    private boolean visibleTop;
    private boolean visibleBottom;
    private boolean visibleNoResult;
    /**
     * Starts false; only setAlreadyLoadAd changes it.
     */
    private boolean isAlreadyLoadAd = false;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * A null text keeps the layout's own text, while each visibility is always applied. A missing
     * attribute therefore falls back to the default given in init(AttributeSet).
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this);
        topText = findViewById(R.id.tv_top);
        bottomText = findViewById(R.id.tv_bottom);
        noResultText = findViewById(R.id.tv_no_result_search);
        centerAdContainer = findViewById(R.id.banner_empty_data);
        if (mTextTop != null) {
            topText.setText(mTextTop);
        }
        if (mTextBottom != null) {
            bottomText.setText(mTextBottom);
        }
        if (mTextNoResult != null) {
            noResultText.setText(mTextNoResult);
        }
        topText.setVisibility(visibleTop ? VISIBLE : GONE);
        bottomText.setVisibility(visibleBottom ? VISIBLE : GONE);
        noResultText.setVisibility(visibleNoResult ? VISIBLE : GONE);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView, 0, 0);
        try {
            mTextTop = a.getString(R.styleable.EmptyView_evTextTop);
            mTextBottom = a.getString(R.styleable.EmptyView_evTextBottom);
            mTextNoResult = a.getString(R.styleable.EmptyView_evTextNoResult);
            // By default the top and bottom texts show and the no-result text is hidden.
            visibleTop = a.getBoolean(R.styleable.EmptyView_evVisibleTop, true);
            visibleBottom = a.getBoolean(R.styleable.EmptyView_evVisibleBottom, true);
            visibleNoResult = a.getBoolean(R.styleable.EmptyView_evVisibleNoResult, false);
        } finally {
            // Recycles the typed array even if reading an attribute fails.
            a.recycle();
        }
        init();
    }

    public ViewGroup getViewCenterAd() {
        return centerAdContainer;
    }

    public boolean isAlreadyLoadAd() {
        return isAlreadyLoadAd;
    }

    public void setAlreadyLoadAd(boolean alreadyLoadAd) {
        isAlreadyLoadAd = alreadyLoadAd;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled view draws at 30% opacity; an enabled one is fully opaque.
        setAlpha(enabled ? 1f : 0.3f);
    }

    public void setTextBottom(String text) {
        bottomText.setText(text);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE, like the other visibility setters.
     */
    public void setTextBottomVisible(int visibility) {
        bottomText.setVisibility(visibility);
    }

    public void setTextNoResult(String text) {
        noResultText.setText(text);
    }

    public void setTextNoResultVisible(int visibility) {
        noResultText.setVisibility(visibility);
    }

    public void setTextTop(String text) {
        topText.setText(text);
    }

    public void setTextTopVisible(int visibility) {
        topText.setVisibility(visibility);
    }
}
