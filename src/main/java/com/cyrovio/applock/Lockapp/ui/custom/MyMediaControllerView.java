/*
 * Playback controls for a VideoView: a seek bar and play/pause, rewind, fast-forward, previous and
 * next buttons bound from a given root view. anchorVideoView must be called before rewind,
 * fast-forward, pause or resumeVideoPlaying, because they read mVideoView. Rewind and fast-forward
 * compute a position 15 seconds from the current one and hand it to the listener instead of
 * seeking. Pause only toggles the icon and reports the new state. resumeVideoPlaying sizes the
 * seek bar to the video and starts updateSeekBarRunnable, which keeps the bar in step until
 * removeThreadUpdateSeekBar stops it.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;
import com.cyrovio.applock.Lockapp.utils.TimeSpan;

public class MyMediaControllerView {
    // variable
    public ItfMediaControllerListener mListener;

    // view
    @BindView(R.id.btn_pause)
    ImageView btnPause;

    @BindView(R.id.btn_ffwd)
    ImageView btnFfwd;

    @BindView(R.id.btn_rew)
    ImageView btnRew;

    @BindView(R.id.btn_next_video)
    ImageView btnNext;

    @BindView(R.id.btn_prev_video)
    ImageView btnPrev;

    @BindView(R.id.time_progress)
    SeekBar mProgress;

    public VideoView mVideoView;

    /**
     * Set when the user starts dragging, so the next progress change is treated as a user seek and
     * the flag is then cleared.
     */
    public boolean isUserTouchSeekBar;

    // view
    private View mViewRoot;

    /**
     * The position used by fast forward and rewind; each step reads the video's position first,
     * so it starts from where playback is.
     */
    private int mCurrentPosition;

    // constant
    private final int CYCLE_TIME_UPDATE_SEEK_BAR = 10; // 10ms
    private final String TAG = "MyMediaControllerView";
    /**
     * Step in seconds for rewind and fast-forward; TimeSpan.fromSeconds converts it before it is
     * added to the position.
     */
    private final int TIME_STEP_REW_FW = 15;
    /**
     * Starts true, so the first pause click switches to the paused state.
     */
    private boolean isVideoPlaying = true;
    private Context mContext;


    // function
    public MyMediaControllerView(Context context, View viewRoot) {
        mContext = context;
        mViewRoot = viewRoot;
        // Fills the bound views and the click handler from viewRoot; the seek bar listener is
        // attached later, in anchorVideoView.
        ButterKnife.bind(this, viewRoot);
    }

    public void anchorVideoView(VideoView vv) {
        mVideoView = vv;
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One drag seeks at most twice: the first change after the touch seeks and resets
                // the flag, and onStopTrackingTouch seeks to the final position.
                if (isUserTouchSeekBar) {
                    mVideoView.seekTo(progress);
                    isUserTouchSeekBar = false;
                }
                 // Reports the end of the video whenever progress is within 300 of the max, on
                 // each such change. For example, with a max of 60000, a progress of 59800
                 // triggers it.
                 if(mProgress.getMax() - progress < 300){
                    if (mListener != null) mListener.finishPlayingVideo();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The listener gets false when a drag starts and true when it ends.
                isUserTouchSeekBar = true;
                if (mListener != null) {
                    mListener.onUserTouchInProgressBar(false);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVideoView.seekTo(seekBar.getProgress());
                if (mListener != null) {
                    mListener.onUserTouchInProgressBar(true);
                }
            }
        });

    }

    /**
     * Returns to the stopped state: play icon, not playing and position 0; the seek bar update
     * loop keeps running.
     */
    public void finishPlayVideo() {
        isVideoPlaying = false;
        btnPause.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_play_white));
        mCurrentPosition = 0;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @OnClick({R.id.btn_ffwd, R.id.btn_next_video, R.id.btn_pause, R.id.btn_prev_video, R.id.btn_rew, 2131296630})
    public void onClick(View view) {
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        switch (view.getId()) {
            case R.id.btn_ffwd:
                // Starts from the live playback position, and a result past getDuration() is
                // capped at the duration, so the listener never gets a time beyond the end.
                mCurrentPosition = mVideoView.getCurrentPosition();
                mCurrentPosition += TimeSpan.fromSeconds(TIME_STEP_REW_FW);
                AppLogger.d("getDuration: " + mVideoView.getDuration());
                if (mCurrentPosition > mVideoView.getDuration()) {
                    mCurrentPosition = mVideoView.getDuration();
                }
                mListener.onFfwdBtnClick(mCurrentPosition);
                break;

            case R.id.btn_next_video:
                if (mListener != null) mListener.onNextBtnClick();
                break;

            case R.id.btn_pause:
                // Toggles only the flag and the icon; pausing or resuming the VideoView is left to
                // the listener, which gets the new state.
                isVideoPlaying = !isVideoPlaying;
                mCurrentPosition = mVideoView.getCurrentPosition();
                btnPause.setImageDrawable(ContextCompat.getDrawable(mContext, isVideoPlaying ?
                        R.drawable.ic_pause_white : R.drawable.ic_play_white));
                if (mListener != null) {
                    mListener.onPauseBtnClick(isVideoPlaying);
                }
                break;

            case R.id.btn_prev_video:
                if (mListener != null) mListener.onPrevBtnClick();
                break;
            case R.id.btn_rew:
                mCurrentPosition = mVideoView.getCurrentPosition();
                mCurrentPosition -= TimeSpan.fromSeconds(TIME_STEP_REW_FW);
                // Floors the result at 0, so rewinding near the start goes back to the beginning.
                if (mCurrentPosition < 0) {
                    mCurrentPosition = 0;
                }
                mListener.onRewBtnClick(mCurrentPosition);
                break;
        }
    }

    /**
     * Stops the repeated seek bar updates started by resumeVideoPlaying.
     */
    public void removeThreadUpdateSeekBar() {
        mProgress.removeCallbacks(updateSeekBarRunnable);
    }

    public void resumeVideoPlaying() {
        isVideoPlaying = true;
        btnPause.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pause_white));
        // Sets max before progress, so the seek bar does not clamp progress against the old max.
        mProgress.setMax(mVideoView.getDuration());
        mProgress.setProgress(mVideoView.getCurrentPosition());
        // Starts the update loop, which runs until removeThreadUpdateSeekBar removes it.
        mProgress.post(updateSeekBarRunnable);
    }

    /**
     * Sets the stored position; the next rewind or fast-forward overwrites it from the video
     * before use.
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public void setItfMediaControllerListener(ItfMediaControllerListener listener) {
        mListener = listener;
    }

    /**
     * Runs every 10 ms and posts itself again each time until removed.
     */
    public Runnable updateSeekBarRunnable = new Runnable() {

        @Override
        public void run() {

            if (mProgress != null) {
                mProgress.setProgress(mVideoView.getCurrentPosition());
            }
            // Reposts itself so the bar keeps following playback; only removing the callback from
            // mProgress ends the loop.
            mProgress.postDelayed(updateSeekBarRunnable, CYCLE_TIME_UPDATE_SEEK_BAR);

        }
    };

    // interface
    public interface ItfMediaControllerListener {
        void finishPlayingVideo();

        /**
         * Receives the fast-forward target, already capped at the duration; the seek itself is up
         * to the listener.
         */
        void onFfwdBtnClick(int time);

        void onNextBtnClick();

        /**
         * Receives the playing state after the toggle, true meaning playback should continue.
         */
        void onPauseBtnClick(boolean isPlaying);

        void onPrevBtnClick();

        /**
         * Receives the rewind target, already floored at 0; the seek itself is up to the listener.
         */
        void onRewBtnClick(int time);

        void onUserTouchInProgressBar(boolean isTouch);
    }
}
