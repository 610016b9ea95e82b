/*
 * Contract the video-gallery presenter calls to show banner ads, an empty gallery, or a list of
 * albums.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

import java.util.ArrayList;

public interface GalleryVideoMvpView extends BaseMvpView{

    void loadBannerAds();

    void emptyGallery();

    void loadGalleryAlbums(ArrayList<MediaAlbum> pairList);
}
