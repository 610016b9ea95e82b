/*
 * Draws one drawer row from XML attributes: an optional icon with an optional tint, a main text,
 * an optional second line and an optional switch. initAttributes reads the styled attributes into
 * private fields, and initViews applies them to the four bound child views. The public methods
 * then read and change the switch and the second line directly.
 */
package com.cyrovio.applock.Lockapp.ui.custom.navigationdrawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.custom.BaseCustomView;

public class NavigationItem extends BaseCustomView {
    @BindView(R.id.nav_icon)
    ImageView navIcon;
    @BindView(R.id.nav_switch)
    SwitchCompat navSwitch;
    @BindView(R.id.nav_text1)
    TextView navText1;
    @BindView(R.id.nav_text2)
    TextView navText2;
    /**
     * -1 stands for no icon; initViews then hides the icon view.
     */
    private int iconId = -1;
    private boolean showSwitchBtn = false;
    private String text1 = "";
    private String text2;
    /**
     * Holds a color resource id, not a color value; -1 leaves the icon untinted.
     */
    private int tintColor = -1;


    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        if (iconId != -1) {
            navIcon.setImageDrawable(getResources().getDrawable(iconId));
        } else {
            navIcon.setVisibility(View.GONE);
        }
        if (tintColor != -1) {
            navIcon.setColorFilter(getResources().getColor(tintColor));
        }

        // Without the flag, the switch keeps whatever visibility the item layout gives it.
        if (showSwitchBtn)
            navSwitch.setVisibility(View.VISIBLE);
        navText1.setText(text1);
        // Null or empty text2 hides the second line rather than leaving a blank row.
        navText2.setVisibility(TextUtils.isEmpty(text2) ? GONE : VISIBLE);
        navText2.setText(text2);
    }

    @Override
    public void initAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.NavigationItem, 0, 0);
        try {
            // getResourceId returns -1 when the attribute is absent, matching the no-icon check in
            // initViews.
            iconId = a.getResourceId(R.styleable.NavigationItem_navIcon, -1);
            showSwitchBtn = a.getBoolean(R.styleable.NavigationItem_navShowSwitch, false);
            // getString returns null for an absent attribute, replacing the empty default.
            text1 = a.getString(R.styleable.NavigationItem_navText1);
            text2 = a.getString(R.styleable.NavigationItem_navText2);
            tintColor = a.getResourceId(R.styleable.NavigationItem_navTintColor, -1);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Recycled in finally so the TypedArray is released even when reading fails.
            a.recycle();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_navigation;
    }


    /**
     * Reads navSwitch directly, so the child views must already be bound.
     */
    public boolean isChecked() {
        return navSwitch.isChecked();
    }

    public void setChecked(boolean checked) {
        navSwitch.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        navSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setText2(String content) {
        navText2.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        navText2.setText(content);
    }
}
