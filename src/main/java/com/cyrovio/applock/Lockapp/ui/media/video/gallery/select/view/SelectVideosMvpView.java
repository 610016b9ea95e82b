/*
 * Screen operations the presenter drives: the toolbar title, the album's video grid, the
 * empty-selection notice, confirmations before moving or leaving, and two ways of closing.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;

import java.util.ArrayList;

public interface SelectVideosMvpView extends BaseMvpView {
    void confirmMoveVideoToPrivateVault();

    void emptyVideoNeedPrivate();

    void showTitleToolBar(String title);

    void backToPrivateVideoVault();

    void displayVideosInAlbum(ArrayList<MediaObj> list);

    void confirmOnBackPressed();

    void onFinish();
}
