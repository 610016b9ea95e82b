/*
 * Operations the video detail presenter calls on its screen: showing the video list with a focused
 * index, asking to confirm delete or unlock, reporting those results, the empty state, sharing,
 * detail info and full screen.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;

import java.util.Vector;

public interface DetailVideoMvpView extends BaseMvpView {
    public void confirmRemoveCurrVideo();

    public void confirmUnlockCurrVideo();

    public void displayVideos(Vector<MediaObj> videos, int idCurFocus);

    public void emptyVideo();

    public void loadDetailInfoVideo(MediaObj mediaObj);

    public void removeVideoSuccess(MediaObj mediaObj);

    public void shareCurrVideoViaOtherApps();

    public void showVideoFullScreen(boolean status);

    public void unlockVideoSuccess(MediaObj mediaObj);

}
