/*
 * Shows device media albums as a RecyclerView list, one row per MediaAlbum with its cover image,
 * name, item count and a marker when the album holds a video. Rows are bound through the inner
 * ViewHolder, which reads the adapter's context, refresh flag and listener. A tap on a row hands
 * that row's album to the listener set by setItfGalleryMediaListener.
 */
package com.cyrovio.applock.Lockapp.ui.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;

import java.util.ArrayList;
import java.util.Vector;

public class GalleryMediaAdapter extends RecyclerView.Adapter<GalleryMediaAdapter.ViewHolder> {

    private static final String TAG = "GalleryMediaAdapter";

    public Context mContext;
    /**
     * The caller's list is held by reference, not copied, so later changes show once the adapter
     * is notified; null counts as empty.
     */
    ArrayList<MediaAlbum> albums;
    public ItfGalleryMediaListener mListener;
    /**
     * One-shot flag: setIsRefreshAllPhotos sets it and the first binData call clears it, so only
     * the first row bound afterwards loads its cover with the refresh option.
     */
    public boolean mIsRefreshAllPhotos;

    public GalleryMediaAdapter(Context context, ArrayList<MediaAlbum> albums) {
        this.mContext = context;
        this.albums = albums;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_media, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        if (albums != null) {
            return albums.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only asks for positions from 0 to getItemCount()-1, so albums is non-null
        // and the index is in range here.
        holder.binData(albums.get(position));
    }

    public void setIsRefreshAllPhotos(boolean mIsRefreshAllPhotos) {
        this.mIsRefreshAllPhotos = mIsRefreshAllPhotos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imv_gallery)
        ImageView img;
        @BindView(R.id.iv_has_video)
        ImageView ivHasVideo;
        @BindView(R.id.tv_albums)
        TextView tvAlbum;
        @BindView(R.id.tv_count)
        TextView tvCount;

        /**
         * Remembered so onClick reports the album this row currently shows, because holders are
         * reused for other positions.
         */
        private MediaAlbum mCurPairAlbums;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }

        public void binData(MediaAlbum album) {
            this.mCurPairAlbums = album;
            // Reads the flag before the reset below; swapping the two lines would stop any
            // refresh from happening.
            MyViewUtils.loadPhotoWithRefreshFlag(mContext, this.mCurPairAlbums.getCoverUri(), img, mIsRefreshAllPhotos);
            tvAlbum.setText(this.mCurPairAlbums.getName());
            mIsRefreshAllPhotos = false;
            ivHasVideo.setVisibility(isHasAtLeastOneVideoFile(this.mCurPairAlbums.getMediaList()) ? View.VISIBLE : View.GONE);
            // The count is the size of the media list, so 12 items shows "12"; appending "" keeps
            // setText(int) from reading the number as a resource id.
            tvCount.setText(this.mCurPairAlbums.getMediaList().size() + "");
        }

        /**
         * Nếu 1 album có 1 hoặc nhiều file video thì trả về true.
         */
        private boolean isHasAtLeastOneVideoFile(Vector<MediaObj> list) {
            // Returns at the first matching item; an empty list gives false, which hides the video
            // marker.
            for (MediaObj file : list) {
                if (".video".equals(file.getFileType())) {
                    return true;
                }
            }
            return false;
        }

        @OnClick(R.id.cv_container)
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cv_container:
                    // With no listener set, taps on the row are ignored.
                    if (mListener != null) {
                        mListener.onAlbumClick(mCurPairAlbums);
                    }
                    break;
            }
        }
    }


    public interface ItfGalleryMediaListener {
        void onAlbumClick(MediaAlbum album);
    }

    public void setItfGalleryMediaListener(ItfGalleryMediaListener listener) {
        this.mListener = listener;
    }
}
