/*
 * RecyclerView adapter that shows each video in the list as a grid cell with a thumbnail, its name
 * and a cover marking selection. A tap toggles the video's own selected flag and reports it to
 * ItfSelectVideoListener, so the adapter and the listener work on the same MediaObj instances.
 * Each holder loads its thumbnail asynchronously.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.view.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.media.base.LoadThumbnailVideoTask;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;

public class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoAdapter.ViewHolder> {

    private static final String TAG = "SelectVideoAdapter";

    public Context mContext;

    /**
     * Held by reference, so after the caller changes this list it must notify the adapter for the
     * grid to match.
     */
    private ArrayList<MediaObj> mVideoList;

    public ItfSelectVideoListener mListener;

    public SelectVideoAdapter(Context context, ArrayList<MediaObj> videoList) {
        this.mContext = context;
        this.mVideoList = videoList;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return mVideoList != null ? mVideoList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.binData(mVideoList.get(i), i);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_select, parent, false));
    }

    public void setItfSelectVideoListener(ItfSelectVideoListener listener) {
        this.mListener = listener;
    }

    public interface ItfSelectVideoListener {
        void onVideoClick(MediaObj mediaObj);
    }

    private GridLayoutManager layoutManager;

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_video_left)
        ImageView imgVideoLeft;
        @BindView(R.id.tv_name_video_left)
        TextView tvNameVideoLeft;

        @BindView(R.id.imv_cover_left)
        ImageView imgCoverLeft;

        private MediaObj mCurVideo;
        private LoadThumbnailVideoTask mThumbTask;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void binData(MediaObj curVideo, int position) {
            try {
                this.mCurVideo = curVideo;
                // The placeholder is set first, so a recycled row does not show the previous
                // video's frame while the new thumbnail loads.
                imgVideoLeft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_image));
                imgVideoLeft.setTag(position);
                loadThumbnailVideo(imgVideoLeft, mCurVideo, position);
                tvNameVideoLeft.setText(mCurVideo.getName());
                // The cover follows the MediaObj flag, so the selection survives scrolling and
                // rebinding.
                imgCoverLeft.setVisibility(mCurVideo.isSelected() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void loadThumbnailVideo(ImageView imageView, MediaObj videoObj, int i) {
            // Loads on the shared thread pool, off the main thread, so several thumbnails can
            // decode in parallel. The load of the video bound before is cancelled, so it cannot
            // land on this row.
            if (mThumbTask != null) mThumbTask.cancel(true);
            mThumbTask = new LoadThumbnailVideoTask(imageView);
            mThumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoObj.getUri());
        }


        @OnClick({R.id.cv_container})
        public void onClick(View view) {
            if (view.getId() == R.id.cv_container) {
                // A zero-length file is refused before the flag changes; File.length() also
                // returns 0 for a missing file, so deleted videos are refused as well.
                if (new File(mCurVideo.getUri()).length() == 0) {
                    UtilsLib.showToast(mContext, mContext.getString(R.string.msg_alert_select_bad_file));
                    return;
                }
                mCurVideo.setSelected(!mCurVideo.isSelected());
                // Without a listener the flag still flips, but the cover is not redrawn until the
                // row is bound again.
                if (mListener != null) {
                    imgCoverLeft.setVisibility(mCurVideo.isSelected() ? View.VISIBLE : View.GONE);
                    mListener.onVideoClick(mCurVideo);
                }
            }
        }
    }
}
