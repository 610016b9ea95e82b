/*
 * Shows each media item of a list as a card with a thumbnail, a name, a video badge and a cover
 * that marks selection. A tap flips the selected flag on the MediaObj itself, updates the cover
 * and tells the listener. Because the selection state lives in each item, it survives recycling
 * and rebinding.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.view.adapter;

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
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of selectable photos (and the videos of mixed albums). It keeps the caller's list, so
 * changes to that list show after a notify.
 */
public class SelectMediaAdapter extends RecyclerView.Adapter<SelectMediaAdapter.ViewHolder> {

    private static final String TAG = "SelectMediaAdapter";

    public Context mContext;

    private ArrayList<MediaObj> mMediaList;

    /**
     * The activity sets this to null in onDestroy, and clicks check for null before calling it.
     */
    public ItfSelectMediaListener mListener;

    public SelectMediaAdapter(Context context, ArrayList<MediaObj> mediaList) {
        this.mContext = context;
        this.mMediaList = mediaList;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells.
        return mMediaList != null ? mMediaList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.binData(mMediaList.get(i));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot set to false, because the RecyclerView adds the
        // item view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_select, parent, false));
    }

    public void setItfSelectMediaListener(ItfSelectMediaListener listener) {
        this.mListener = listener;
    }

    public interface ItfSelectMediaListener {
        void onMediaClick(MediaObj mediaObj);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_photo)
        ImageView imgPhoto;
        @BindView(R.id.iv_video)
        ImageView ivVideo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.imv_cover)
        ImageView imgCover;

        /**
         * This is set on each bind, so a tap acts on the item the holder shows now and not on one
         * it held before recycling.
         */
        private MediaObj mCurMedia;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void binData(MediaObj curMedia) {
            this.mCurMedia = curMedia;
            // The thumbnail loads from the item's URI, which onClick also treats as a file path.
            MyViewUtils.loadPhoto(mContext, mCurMedia.getUri(), imgPhoto);
            tvName.setText(mCurMedia.getName());
            // Visibility is set on every bind, because recycled holders keep their old state.
            ivVideo.setVisibility(mCurMedia.isVideo() ? View.VISIBLE : View.GONE);
            imgCover.setVisibility(mCurMedia.isSelected() ? View.VISIBLE : View.GONE);
        }

        @OnClick({R.id.cv_container})
        public void onClick(View view) {
            if (view.getId() == R.id.cv_container) {
                // File.length returns 0 both for an empty file and for a file that does not exist,
                // so both are refused with a toast and stay unselected.
                if (new File(mCurMedia.getUri()).length() == 0) {
                    UtilsLib.showToast(mContext, mContext.getString(R.string.msg_alert_select_bad_file));
                    return;
                }
                // The flag flips even when no listener is set. The cover update and the listener
                // call happen only when one is set.
                mCurMedia.setSelected(!mCurMedia.isSelected());
                if (mListener != null) {
                    imgCover.setVisibility(mCurMedia.isSelected() ? View.VISIBLE : View.GONE);
                    mListener.onMediaClick(mCurMedia);
                }
            }
        }
    }
}
