package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Root of an overlay window. A window added through WindowManager has no activity to receive the
 * back key, so this layout reports it to its BackButtonListener when the key is released.
 */
public class BackButtonRelativeLayout extends RelativeLayout {
    private BackButtonListener mBackButtonListener;

    public BackButtonRelativeLayout(Context context, AttributeSet attrs) {
        // This is the only constructor, so the layout can only be inflated from XML.
        super(context, attrs);
    }

    public void setBackButtonListener(BackButtonListener backButtonListener) {
        mBackButtonListener = backButtonListener;
    }

    /**
     * Both the press and the release of back are consumed while a listener is set; the listener
     * runs once, on the release.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without a listener, back goes through the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mBackButtonListener != null) {
            // Acting on the release alone keeps one press-and-release from calling the listener
            // twice. Consuming the press keeps it from reaching the children.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mBackButtonListener.onBackButtonPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public interface BackButtonListener {
        void onBackButtonPressed();
    }
}
