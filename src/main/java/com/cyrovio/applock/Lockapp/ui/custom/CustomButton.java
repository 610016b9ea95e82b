/*
 * Compound button whose background drawable and title come from the cbDrawable and cbTitle XML
 * attributes. The constructor reads both attributes first, then inflates the layout and applies
 * them; setEnabled also dims the whole view.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrovio.applock.Lockapp.R;

public class CustomButton extends RelativeLayout {
    View containerView;
    TextView contentText;
    /**
     * Background resource from cbDrawable, or -1 when the attribute is absent, which keeps the
     * layout's own background.
     */
    private int mDrawableId;
    private String mTitleText;

    /**
     * The only constructor takes XML attributes, so this view is created by layout inflation.
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Must run after the attributes are read, since it applies mDrawableId and mTitleText.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_button, this);
        contentText = findViewById(R.id.tv_custom_button_content);
        containerView = findViewById(R.id.layout_custom_button_container);
        if (mDrawableId != -1) {
            containerView.setBackgroundResource(mDrawableId);
        }
        if (mTitleText != null) {
            contentText.setText(mTitleText);
        }
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0);

        try {
            mDrawableId = a.getResourceId(R.styleable.CustomButton_cbDrawable, -1);
            mTitleText = a.getString(R.styleable.CustomButton_cbTitle);
        } finally {
            // Recycles the typed array even if reading an attribute fails.
            a.recycle();
        }
        init();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled button draws at 30% opacity; an enabled one is fully opaque.
        setAlpha(enabled ? 1f : 0.3f);
    }

    public void setText(String text) {
        contentText.setText(text);
    }
}
