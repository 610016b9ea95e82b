/*
 * Shows a list of MediaObj photos in a RecyclerView. Each row has a thumbnail, a name, and a cover
 * and a delete icon that are visible only while the item is selected. Rows are inflated from
 * item_diy_photo_select and bound by ButterKnife. binData records which item a row holds, so taps
 * on the card or the delete icon report that item to the listener set through
 * setItfSelectPhotoListener.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup.selectphotos.select.view;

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

import java.util.ArrayList;

public class DiySelectPhotosAdapter extends RecyclerView.Adapter<DiySelectPhotosAdapter.ViewHolder>{
    private static final String TAG = "SelectMediaAdapter";
    public Context mContext;
    public ItfSelectPhotoListener mListener;

    /**
     * This holds the caller's own list reference, so changes the caller makes appear after the
     * adapter is notified.
     */
    private ArrayList<MediaObj> mPhotoList;

    public DiySelectPhotosAdapter(Context context, ArrayList<MediaObj> mediaObjList) {
        this.mContext = context;
        this.mPhotoList = mediaObjList;
    }

    public void setItfSelectPhotoListener(ItfSelectPhotoListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing is bound or indexed.
        if (mPhotoList != null) {
            return mPhotoList.size();
        }
        return  0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes only positions below getItemCount, so this get stays in range.
        holder.binData(mPhotoList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_diy_photo_select, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Non-static so rows can read the outer adapter's mContext and mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_covert) ImageView imgCover;
        @BindView(R.id.img_delete_item_diy_photo_select) ImageView imgDele;
        @BindView(R.id.imv_photo) ImageView imgPhoto;
        @BindView(R.id.tv_name) TextView tvName;

        /**
         * Reset on every bind; recycled holders therefore always report the item they currently
         * show.
         */
        private MediaObj mCurPairPhotos;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void binData(MediaObj data) {
            this.mCurPairPhotos = data;

            MyViewUtils.loadPhoto(mContext, mCurPairPhotos.getUri(), imgPhoto);

            tvName.setText(mCurPairPhotos.getName());
            // The cover and delete icons follow the same selected flag, so the delete control
            // appears only on selected photos.
            imgCover.setVisibility(mCurPairPhotos.isSelected() ? View.VISIBLE : View.GONE);
            imgDele.setVisibility(mCurPairPhotos.isSelected() ? View.VISIBLE : View.GONE);
        }

        /**
         * A card tap calls onPhotoClick and a delete tap calls onDeleteClick; with no listener
         * set, taps are ignored.
         */
        @OnClick({R.id.cv_container, R.id.img_delete_item_diy_photo_select})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cv_container:
                    if (mListener != null) {
                        mListener.onPhotoClick(mCurPairPhotos);
                    }
                    break;
                case R.id.img_delete_item_diy_photo_select:
                    if (mListener != null) {
                        mListener.onDeleteClick(mCurPairPhotos);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the row's current MediaObj for both kinds of tap.
     */
    public interface ItfSelectPhotoListener {
        void onPhotoClick(MediaObj queryItem);

        void onDeleteClick(MediaObj queryItem);
    }
}
