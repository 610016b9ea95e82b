package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * Base of the views built from one layout: the layout from getLayoutResource is inflated into
 * this view and bound with ButterKnife, then the XML attributes are read (initAttributes) and only
 * then initViews runs, so it can use both.
 */
public abstract class BaseCustomView extends FrameLayout {

    public BaseCustomView(Context context) {
        super(context);
        init(null);
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Runs inside the superclass constructor, so subclass overrides of getLayoutResource,
     * initAttributes and initViews run before the subclass's own field initializers, which can
     * then overwrite what those methods set.
     */
    private void init(AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout's root a child of this FrameLayout; it
        // must come before ButterKnife.bind so the bound ids exist.
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this, true);
        ButterKnife.bind(this);
        // Only the XML constructor has attributes; views created in code skip initAttributes and
        // keep their defaults.
        if (attrs != null) {
            initAttributes(attrs);
        }
        initViews();
        loadBannerAdds();
    }

    public abstract int getLayoutResource();

    public abstract void initViews();

    /**
     * Reads this view's own XML attributes; the default reads none.
     */
    public void initAttributes(AttributeSet attributeSet) {

    }

    /**
     * Called once the views are set up, for views that show a banner; the default shows none.
     */
    public void loadBannerAdds() {

    }
}
