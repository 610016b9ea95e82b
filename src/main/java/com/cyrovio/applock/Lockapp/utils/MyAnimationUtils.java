/*
 * Starts view animations in two ways. Some methods load an animation resource through
 * AnimationUtils. The slide methods build a TranslateAnimation in code from the view's current
 * width or height, using the shared duration and fill-after. The two-view methods start a hide
 * animation on one view and a show animation on the other in the same call. No method changes a
 * view's visibility or layout, so callers that need the view gone or moved must do that
 * themselves.
 */
package com.cyrovio.applock.Lockapp.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.cyrovio.applock.Lockapp.R;

public class MyAnimationUtils {

    /**
     * Duration in milliseconds used by every slide method; nothing in this class changes it.
     */
    private static int sDurationAnimate = 200;
    /**
     * One shared instance fading from full to half opacity, handed to every caller rather than
     * created per use.
     */
    public static final AlphaAnimation ANIM_BTN_CLICKED = new AlphaAnimation(1f, .5f);

    public static void hideToBottom(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_hide_to_bottom);
        view.startAnimation(animation);
    }

    public static void hideToBottomFrom50Percent(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_hide_to_bottom_to_50);
        view.startAnimation(animation);
    }

    public static void showToTop(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_show_to_top);
        view.startAnimation(animation);
    }

    public static void showToTopFrom50Percent(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_show_to_top_from_50);
        view.startAnimation(animation);
    }

    public static void rightToLeftHide(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_right_to_left_hide);
        view.startAnimation(animation);
    }

    public static void leftToRightShow(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_left_to_right_show);
        view.startAnimation(animation);
    }

    public static void slideToBottom(View view) {
        // The view slides down by its own height, so a view 300 px tall moves 300 px in 200 ms;
        // before its first layout the height is 0 and nothing moves.
        float height = view.getHeight();
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, height);
        animate.setDuration(sDurationAnimate);
        // Fill-after keeps the view drawn at its end position, but a view animation does not move
        // the layout bounds, so touches still land at the original place.
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public static void slideToTop(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
        animate.setDuration(sDurationAnimate);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public static void slideToLeft(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        animate.setDuration(sDurationAnimate);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public static void slideToRight(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, view.getWidth(), 0, 0);
        animate.setDuration(sDurationAnimate);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public static void startRightToLeft(Context context, View viewHide, View viewShow) {
        // Both animations are loaded fresh on each call, so the two views never share one
        // Animation object; the outgoing view gets the left-to-right hide and the incoming view
        // the right-to-left show.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_right_to_left_show);
        Animation animationHide = AnimationUtils.loadAnimation(context, R.anim.anim_left_to_right_hide);
        viewHide.startAnimation(animationHide);
        viewShow.startAnimation(animation);
    }

    public static void startLeftToRight(Context context, View viewHide, View viewShow) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_left_to_right_show);
        Animation animationHide = AnimationUtils.loadAnimation(context, R.anim.anim_right_to_left_hide);
        viewHide.startAnimation(animationHide);
        viewShow.startAnimation(animation);
    }
}
