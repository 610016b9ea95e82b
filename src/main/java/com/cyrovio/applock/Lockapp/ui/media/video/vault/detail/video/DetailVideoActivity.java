/*
 * Plays one video at a time from a vault list and acts as the view for DetailVideoPresenter.
 * onCreate builds the presenter and helper, binds the views, then hands the launch intent to the
 * presenter; displayVideos is the callback that fills the list and starts playback. Toolbar,
 * media-controller and bottom-tab events go to the presenter, and the view-interface methods let
 * it open dialogs, switch full screen and report results. One CountDownTimer hides the controls
 * after four seconds without interaction, and one dialog field is shared by the delete, move-out
 * and info dialogs. After a remove or move-out, the back press returns a result code plus an
 * intent carrying the video's URI.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.custom.MyMediaControllerView;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.media.base.FileManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.model.DetailVideoHelper;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.presenter.DetailVideoPresenter;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.view.DetailVideoMvpView;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.TimeSpan;
import com.utility.UtilsLib;

import java.util.Vector;

public class DetailVideoActivity extends BaseActivity implements MyMediaControllerView.ItfMediaControllerListener, ViewToolBar.ItfToolbarClickListener, DetailVideoMvpView {
    /**
     * Result code sent on back once a video has been removed or moved out; the accompanying intent
     * holds its URI under "REMOVE_MEDIA_URI".
     */
    public static final int REMOVE_VIDEO_AND_REFRESH_IN_VAULT = 2324;
    @BindView(R.id.media_controller)
    View mediaControllerLayout;
    public MyMediaControllerView mVideoControllerView;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.bottom_tabs)
    View viewBottomTabs;
    @BindView(R.id.view_root)
    View viewRoot;

    private AlertDialog mConfirmActionDialog;

    private Intent mBackIntent;
    /**
     * Passed to setResult by onBackPressed; it stays 0 (RESULT_CANCELED) until removeVideoSuccess
     * or unlockVideoSuccess sets it.
     */
    public int mReturnActivityOnResult;

    private MediaObj mCurrentVideo;
    private Vector<MediaObj> mVideos;
    private ViewToolBar mToolbar;

    /**
     * Non-null only while a hide countdown is pending; cancelling also nulls it, so a second
     * cancel does nothing.
     */
    private CountDownTimer mFullScreenDownTimer;

    private DetailVideoHelper mVideoDetailHelper;
    public DetailVideoPresenter mVideoDetailPresenter;

    private void cancelTimerHideMediaController() {
        if (mFullScreenDownTimer != null) {
            mFullScreenDownTimer.cancel();
            mFullScreenDownTimer = null;
        }
    }

    private void initViews() {
        // Binding must come first: viewRoot and mediaControllerLayout are null until bound, and
        // the toolbar and controller are built on them.
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setBackGround(R.drawable.gradient_violet_selector);
        mToolbar.setVisibilityImgRight(View.INVISIBLE);
        mToolbar.setItfToolbarClickListener(this);
        mVideos = new Vector<>();
        mVideoControllerView = new MyMediaControllerView(this, mediaControllerLayout);
        mVideoControllerView.setItfMediaControllerListener(this);
        mVideoControllerView.anchorVideoView(videoView);
    }

    /**
     * Stops any running playback, loads mCurrentVideo's path, resets the controller and restarts
     * the hide countdown.
     */
    private void playCurrentVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVideoPath(mCurrentVideo.getUri());
        videoView.start();
        // Resets the saved position so a later onResume seekTo does not carry over the previous
        // video's offset.
        mVideoControllerView.setCurrentPosition(0);
        videoView.setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Once the media is prepared, the controller is told to resume its playing
                        // state.
                        mVideoControllerView.resumeVideoPlaying();
                    }
                });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoControllerView.finishPlayVideo();
            }
        });
        showTimerHideMediaController();
    }

    // Switches to full screen after 4 seconds without interaction
    private void showTimerHideMediaController() {
        // Cancelling first keeps at most one timer alive, so each call counts a fresh four
        // seconds.
        cancelTimerHideMediaController();
        // The tick interval equals the total, so onTick does nothing useful and only onFinish
        // matters.
        mFullScreenDownTimer = new CountDownTimer(TimeSpan.fromSeconds(4), TimeSpan.fromSeconds(4)) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Goes through the presenter instead of hiding views here directly.
                mVideoDetailPresenter.showVideoFullScreen();
            }
        };
        mFullScreenDownTimer.start();
    }

    @Override
    public void confirmRemoveCurrVideo() {
        // Dismisses any open dialog so only one is shown and the field refers to the newest one.
        if ((mConfirmActionDialog != null) && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_delete))
                .setMessage(getString(R.string.msg_confirm_delete_video_action))
                .setPositiveButton(getString(R.string.action_delete),
                        (dialog, which) -> {
                            dialog.cancel();
                            // Acts on whatever video is current when Delete is tapped; with
                            // setCancelable(false) only the two buttons close the dialog.
                            mVideoDetailPresenter.removeVideo(mCurrentVideo);
                        }
                )
                .setNegativeButton(getString(R.string.action_cancel),
                        (dialog, which) -> dialog.cancel()
                )
                .setCancelable(false)
                .show();
    }

    @Override
    public void confirmUnlockCurrVideo() {
        if ((mConfirmActionDialog != null) && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_move_out))
                .setMessage(getString(R.string.msg_confirm_move_out))
                .setPositiveButton(R.string.yes,
                        (dialog, which) -> {
                            dialog.cancel();
                            // Move-out runs only after Yes; No just closes the dialog.
                            mVideoDetailPresenter.unlockVideo(mCurrentVideo);
                        }
                )
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();
    }

    @Override
    public void displayVideos(Vector<MediaObj> videos, int currentVideoIndex) {
        // initViews already creates the list, so this only matters if the callback arrives before
        // initViews.
        if (mVideos == null) {
            mVideos = new Vector<>();
        }
        // Clearing before addAll replaces the contents instead of appending to an earlier list.
        mVideos.clear();
        mVideos.addAll(videos);
        // Throws if currentVideoIndex is outside the list, including when the list is empty.
        mCurrentVideo = mVideos.get(currentVideoIndex);
        mToolbar.showTextTitle(mCurrentVideo.getRealName());
        playCurrentVideo();
    }

    @Override
    public void emptyVideo() {
        // With no videos left the screen closes at once with RESULT_OK, bypassing the result logic
        // in onBackPressed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finishPlayingVideo() {
        // When playback ends the countdown stops, so the controls stay visible.
        cancelTimerHideMediaController();
        MyViewUtils.setVisibility(View.VISIBLE, viewBottomTabs,
                mediaControllerLayout, mToolbar.getToolbar());
    }

    @Override
    public void loadDetailInfoVideo(MediaObj video) {
        if ((mConfirmActionDialog != null) && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        // The info text is filled with the readable file size, a newline plus this second string,
        // and the formatted modify date.
        String msgBody = getString(R.string.info_photo_detail_2);
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(video.getRealName())
                .setMessage(MyTextUtils.format(getString(R.string.info_photo_detail_1),
                        FileManager.readableFileSize(video.getSize()), "\n" + msgBody,
                        TimeSpan.formatDate(video.getLastModifyDated())))
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void onBackPressed() {
        // After a removal the caller gets 2324 with the URI intent; otherwise it gets the stored
        // code, 0 by default.
        if (mReturnActivityOnResult == REMOVE_VIDEO_AND_REFRESH_IN_VAULT) {
            setResult(REMOVE_VIDEO_AND_REFRESH_IN_VAULT, mBackIntent);
        } else {
            setResult(mReturnActivityOnResult);
        }
        super.onBackPressed();
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {

    }

    @OnClick({
            R.id.img_trash, R.id.img_unlock, R.id.img_share, R.id.img_detail,
            R.id.container_video_view
    })
    public void onClick(View v) {
        // Every button except the video container asks the presenter to act; the container tap
        // asks for full screen.
        switch (v.getId()) {
            case R.id.img_trash: {
                mVideoDetailPresenter.confirmForRemoveCurrVideo();
            }
            break;

            case R.id.img_unlock: {
                mVideoDetailPresenter.confirmUnlockCurrVideo();
            }
            break;

            case R.id.img_share: {
                mVideoDetailPresenter.shareVideoViaSocialApps();
            }
            break;

            case R.id.img_detail: {
                mVideoDetailPresenter.loadDetailVideo(mCurrentVideo);
            }
            break;

            case R.id.container_video_view: {
                mVideoDetailPresenter.showVideoFullScreen();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_video);
        // Presenter and helper are set up before initViews, and getAlbumAndVideoFocus runs last
        // because its displayVideos callback uses mToolbar and mVideoControllerView.
        mVideoDetailPresenter = new DetailVideoPresenter();
        mVideoDetailPresenter.attachView(this);
        mVideoDetailHelper = new DetailVideoHelper(this);
        mVideoDetailPresenter.setDetailVideoHelper(mVideoDetailHelper);
        initViews();
        mVideoDetailPresenter.getAlbumAndVideoFocus(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener and dialog, stops the timer and playback, then stops the seek-bar
        // updates and the presenter's tasks before detaching it.
        mToolbar.setItfToolbarClickListener(null);
        if ((mConfirmActionDialog != null) && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
        }
        cancelTimerHideMediaController();
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        mVideoControllerView.removeThreadUpdateSeekBar();
        mVideoDetailPresenter.cancelAllTask();
        mVideoDetailPresenter.detachView();
    }

    @Override
    public void onFfwdBtnClick(int position) {
        // Seeks only while playing; taps during pause are ignored.
        if (videoView != null && videoView.isPlaying()) {
            videoView.seekTo(position);
        }
    }

    @Override
    public void onNextBtnClick() {
        mVideoDetailPresenter.playNextVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the playback position so onResume can seek back to it.
        mVideoControllerView.setCurrentPosition(videoView.getCurrentPosition());
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onPauseBtnClick(boolean isPlaying) {
        // isPlaying is the state requested by the controller: true starts playback, false pauses
        // it.
        if (isPlaying && videoView != null) {
            videoView.start();
        } else if (!isPlaying && videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onPrevBtnClick() {
        mVideoDetailPresenter.playPrevVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // Resumes at the saved position and starts playing, whether or not the video was
            // paused before.
            videoView.seekTo(mVideoControllerView.getCurrentPosition());
            videoView.start();
        }
    }

    @Override
    public void onRewBtnClick(int position) {
        if (videoView != null && videoView.isPlaying()) {
            videoView.seekTo(position);
        }
    }

    @Override
    public void onUserTouchInProgressBar(boolean mDragging) {
        // When dragging stops (false) the countdown is cancelled and the controls stay until the
        // next interaction; while dragging (true) it restarts.
        if (!mDragging) {
            cancelTimerHideMediaController();
        } else {
            showTimerHideMediaController();
        }
    }

    @Override
    public void removeVideoSuccess(MediaObj video) {
        // Only records the result; the screen stays open and the caller learns of the removal on
        // back.
        mBackIntent = new Intent();
        mBackIntent.putExtra("REMOVE_MEDIA_URI", video.getUri());
        mReturnActivityOnResult = REMOVE_VIDEO_AND_REFRESH_IN_VAULT;
    }

    @Override
    public void shareCurrVideoViaOtherApps() {
        // Rapid repeated taps are ignored so the chooser opens only once.
        if (!MyViewUtils.isFastDoubleClick()) {
            // Turns the file path into a Uri; the read-permission flag lets the receiving app open
            // it.
            Uri attachment = UtilsLib.getUriFromPath(getContext(), mCurrentVideo.getUri());
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, attachment);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share)));
        }
    }

    @Override
    public void showVideoFullScreen(boolean fullScreened) {
        // true hides the bottom tabs, controller and toolbar (GONE) and stops the countdown; false
        // shows them and restarts the four-second countdown.
        int visibility = View.VISIBLE;
        if (fullScreened) {
            visibility = View.GONE;
        }
        MyViewUtils.setVisibility(visibility, viewBottomTabs,
                mediaControllerLayout, mToolbar.getToolbar());
        if (!fullScreened) {
            showTimerHideMediaController();
        } else {
            cancelTimerHideMediaController();
        }
    }

    @Override
    public void unlockVideoSuccess(MediaObj video) {
        // Move-out reports the same result code as a removal, so the caller drops the video from
        // its list either way.
        mBackIntent = new Intent();
        mBackIntent.putExtra("REMOVE_MEDIA_URI", video.getUri());
        mReturnActivityOnResult = REMOVE_VIDEO_AND_REFRESH_IN_VAULT;
    }
}
