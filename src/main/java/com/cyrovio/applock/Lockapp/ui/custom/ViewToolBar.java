/*
 * Wraps an inflated toolbar. ButterKnife binds the title, the toolbar and the left and right image
 * buttons from the given root view, and setters change their images, visibility, background and
 * title text. A tap on either image plays a click animation and is forwarded to an optional
 * ItfToolbarClickListener as onClickImgLeft or onClickImgRight.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;

public class ViewToolBar {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private final String TAG = "ViewToolBar";
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_right)
    ImageView imgRight;
    private ItfToolbarClickListener mListener;
    private Context mContext;
    private View mViewRoot;


    public ViewToolBar(Context context, View rootView) {
        mContext = context;
        mViewRoot = rootView;
        // Binding runs in the constructor because every other method uses the bound views.
        ButterKnife.bind(this, mViewRoot);
    }

    public void setItfToolbarClickListener(ItfToolbarClickListener listener) {
        mListener = listener;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @OnClick({
            R.id.img_left,
            R.id.img_right
    })
    public void onClick(View view) {
        // The animation starts before the listener check, so a tap animates even when no listener
        // is set.
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        int id = view.getId();
        if (id == R.id.img_left) {
            if (mListener != null) {
                mListener.onClickImgLeft();
            }
        } else if (id == R.id.img_right) {
            if (mListener != null) {
                mListener.onClickImgRight();
            }
        }
    }

    public void setBackGround(int resId) {
        // setBackground does not exist below Jelly Bean, so the older setBackgroundDrawable is
        // used there; both branches take the same drawable loaded through ContextCompat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            toolbar.setBackgroundDrawable(ContextCompat.getDrawable(mContext, resId));
        } else {
            toolbar.setBackground(ContextCompat.getDrawable(mContext, resId));
        }
    }

    public void setImageForImgLeft(int res) {
        imgLeft.setImageResource(res);
    }

    public void setImageForImgRight(int res) {
        imgRight.setImageResource(res);
    }

    public void setVisibility(int state) {
        toolbar.setVisibility(state);
    }

    public void setVisibilityImgLeft(int state) {
        imgLeft.setVisibility(state);
    }

    public void setVisibilityImgRight(int state) {
        imgRight.setVisibility(state);
    }

    public void showTextTitle(String content) {
        if (toolbar != null) {
            tvTitle.setText(content);
        }
    }

    /**
     * Each tap on one of the two images calls one method here; the toolbar reports no other
     * events.
     */
    public interface ItfToolbarClickListener {
        void onClickImgLeft();

        void onClickImgRight();
    }
}
