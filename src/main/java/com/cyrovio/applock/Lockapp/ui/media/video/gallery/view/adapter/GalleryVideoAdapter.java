/*
 * RecyclerView adapter that shows one row per MediaAlbum in the list handed to it, with a video
 * thumbnail loaded in the background and the album name. The list is held by reference, so the
 * owner changes its contents and then calls a notify method to redraw. Each holder remembers its
 * bound album and its thumbnail task, and a tap on a row reports that album to the listener set
 * through setItfGalleryVideoListener, if one is set.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.view.adapter;

import android.content.Context;
import android.os.AsyncTask;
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
import com.cyrovio.applock.Lockapp.ui.media.base.LoadThumbnailVideoTask;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

import java.util.ArrayList;

public class GalleryVideoAdapter extends RecyclerView.Adapter<GalleryVideoAdapter.ViewHolder> {

    private static final String TAG = "GalleryVideoAdapter";
    /**
     * This is the caller's own list object, so edits the caller makes show up only after a notify
     * call.
     */
    ArrayList<MediaAlbum> albums;
    public ItfGalleryVideoListener mListener;
    private Context mContext;

    public GalleryVideoAdapter(Context mContext, ArrayList<MediaAlbum> list) {
        this.mContext = mContext;
        this.albums = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (albums != null) {
            return albums.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binData(albums.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_video, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_gallery_left)
        ImageView imgThumb;
        @BindView(R.id.tv_albums_left)
        TextView tvAlbums;
        private MediaAlbum mCurrAlbum;
        private LoadThumbnailVideoTask mThumbTask;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void binData(MediaAlbum currAlbum) {
            // Kept so that a later tap reports the album this row currently shows.
            mCurrAlbum = currAlbum;
            // Thumbnails load on the shared thread pool, so rows decode in parallel instead of
            // queuing on AsyncTask's serial executor. The load of the album bound before is
            // cancelled and its cover cleared, so it cannot land on this row.
            if (mThumbTask != null) mThumbTask.cancel(true);
            imgThumb.setImageDrawable(null);
            mThumbTask = new LoadThumbnailVideoTask(imgThumb);
            mThumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mCurrAlbum.getCoverUri());
            tvAlbums.setText(mCurrAlbum.getName());
        }

        @OnClick(R.id.cv_container)
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cv_container:
                    // The owning screen sets the listener to null when it is destroyed, so a late
                    // tap does nothing.
                    if (mListener != null) {
                        mListener.onAlbumClick(mCurrAlbum);
                    }
                    break;
            }
        }
    }


    /**
     * Passing null removes the listener, and clicks are then ignored.
     */
    public void setItfGalleryVideoListener(ItfGalleryVideoListener listener) {
        mListener = listener;
    }

    public interface ItfGalleryVideoListener {
        void onAlbumClick(MediaAlbum album);
    }
}
