/*
 * Supplies RecyclerView rows for a list of vault media items, each showing a thumbnail, a name, a
 * video marker and either a selection checkbox or an overflow menu button. Adapter-wide flags for
 * selection mode, cached loading and select-all state are read by every row when it is bound, so a
 * change shows only after notifyDataSetChanged. Row taps and menu choices go to the registered
 * listener. Selection state lives on the MediaObj items themselves, so it is shared with whoever
 * owns the list.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.NetworkUtil;

import java.util.ArrayList;

public class DetailMediaInVaultAdapter extends RecyclerView.Adapter<DetailMediaInVaultAdapter.ViewHolder> {

    private static final String TAG = "DetailMediaInVaultAdapter";

    public Context mContext;
    public ItfDetailPhotoInVaultListener mListener;
    /**
     * Held by reference, because the constructor does not copy it, so selection flags set here are
     * visible to the caller.
     */
    ArrayList<MediaObj> mediaList;
    /**
     * Each bind uses this flag to choose between the cached and the uncached photo loader;
     * setLoadImageWithCache does not redraw rows, so refresh after changing it.
     */
    public boolean mIsLoadImageWithCache = false;
    /**
     * When true, rows show the checkbox in place of the overflow button, and row taps toggle
     * selection instead of opening the item.
     */
    public boolean mIsEnableSelectPhotos = false;

    /**
     * updateAllPhotoSelect flips this value, so it must match the items' real state or the next
     * toggle goes the wrong way.
     */
    private boolean mIsAllSelectPhotos = false;

    public DetailMediaInVaultAdapter(Context context, ArrayList<MediaObj> photoList) {
        this.mContext = context;
        this.mediaList = photoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_photo_in_private_vault_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if (mediaList != null) {
            return mediaList.size();
        } else {
            return 0;
        }
    }

    public void showCheckboxSelectPhotos() {
        this.mIsEnableSelectPhotos = true;
        notifyDataSetChanged();

    }

    public void hideCheckboxSelectPhotos() {
        this.mIsEnableSelectPhotos = false;
        notifyDataSetChanged();
    }

    public void setLoadImageWithCache(boolean isLoadImageWithCache) {
        this.mIsLoadImageWithCache = isLoadImageWithCache;
    }

    /**
     * Only stores the flag; nothing is redrawn and no item changes, which lets the caller keep the
     * next toggle in step after items were selected one by one.
     */
    public void updateFlagSelectAllPhotos(boolean isAllSelectPhotos) {
        this.mIsAllSelectPhotos = isAllSelectPhotos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ckb_select)
        AppCompatCheckBox ckbSelect;


        @BindView(R.id.imv_photo)
        ImageView imvPhoto;
        @BindView(R.id.iv_video)
        ImageView ivVideo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.open_more)
        ImageButton btnOpenMore;

        /**
         * The item last bound to this holder; the click and menu handlers act on it, and it
         * changes whenever the holder is recycled.
         */
        public MediaObj mCurrPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void binData(final int pos) {
            mCurrPhoto = mediaList.get(pos);
            if (mIsLoadImageWithCache) {
                MyViewUtils.loadPhotoFitXyCache(mContext, mCurrPhoto.getUri(), imvPhoto);
            } else {
                MyViewUtils.loadPhotoFitXyNoCache(mContext, mCurrPhoto.getUri(), imvPhoto);
            }

            this.tvName.setText(mCurrPhoto.getRealName());
            // The checkbox is reset from the item on every bind because a recycled holder still
            // shows the previous item's check.
            this.ckbSelect.setChecked(mCurrPhoto.isSelected());
            if (mIsEnableSelectPhotos) {
                MyViewUtils.setVisibility(View.VISIBLE, ckbSelect);
                MyViewUtils.setVisibility(View.GONE, btnOpenMore);
            } else {
                MyViewUtils.setVisibility(View.GONE, ckbSelect);
                MyViewUtils.setVisibility(View.VISIBLE, btnOpenMore);
            }

            ivVideo.setVisibility(mCurrPhoto.isVideo() ? View.VISIBLE : View.GONE);
        }

        /**
         * True for odd positions (1, 3, 5) or when the list has exactly one item, and only with an
         * internet connection; for position 0 in a two-item list, (0 - 1) % 2 is -1 in Java, so
         * the result is false.
         */
        private boolean isNeedShowBannerAdd(int position) {
            // kiem tra ket noi internet
            if (!NetworkUtil.isConnectInternet(mContext)) {
                return false;
            }
            // chi xet khi chi co 1 photo hoac bat dau tu vi tri thu 2
            if (mediaList.size() == 1 || (position - 1) % 2 == 0) {
                return true;
            }
            return false;
        }

        @OnClick(R.id.cv_container)
        public void onClick(View view) {
            // Taps do nothing until a listener is set.
            if (mListener != null) {
                if (view.getId() == R.id.cv_container) {
                    if (mIsEnableSelectPhotos) {
                        // The checkbox is flipped first and the item copies its new state, so the
                        // listener sees the updated flag.
                        ckbSelect.setChecked(!ckbSelect.isChecked());
                        mCurrPhoto.setSelected(ckbSelect.isChecked());
                        mListener.onMediaSelect(mCurrPhoto);
                    } else {
                        mListener.onMediaClick(mCurrPhoto);
                    }
                }
            }

        }

        @OnClick(R.id.open_more)
        public void openMore() {
            // The popup is anchored to this row's button; "open" goes through the listener like a
            // plain tap, while "open with" is handled here without it.
            PopupMenu popup = new PopupMenu(mContext, btnOpenMore);
            popup.getMenuInflater().inflate(R.menu.option_open_media_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    switch (id) {
                        case R.id.open:
                            if (mListener != null) {
                                mListener.onMediaClick(mCurrPhoto);
                            }
                            break;
                        case R.id.open_with:
                            MyViewUtils.openWithMediaFile(mContext, mCurrPhoto);
                            break;
                    }
                    // Returns true for every item, which marks the click as handled even when the
                    // id matches neither case.
                    return true;
                }
            });

            popup.show();
        }
    }

    public void refreshAllPhotos() {
        notifyDataSetChanged();
    }

    public void setItfDetailPhotoInVaultListener(ItfDetailPhotoInVaultListener listener) {
        this.mListener = listener;
    }

    public void updateAllPhotoSelect() {
        // Toggles the state: from false it selects every item, and from true it clears every item.
        mIsAllSelectPhotos = !mIsAllSelectPhotos;
        refreshAllPhotoSelectStatus();
    }

    private void refreshAllPhotoSelectStatus() {
        for (MediaObj photo : this.mediaList) {
            photo.setSelected(mIsAllSelectPhotos);
        }
        notifyDataSetChanged();
        // The whole list is passed, not only the selected items; with selectedAll false, every
        // item in it is unselected.
        mListener.onMediaSelectedAll(mIsAllSelectPhotos, mediaList);
    }

    public void unSelectAllPhotos() {
        // Forces a clear whatever the current state is, and the listener is still notified.
        mIsAllSelectPhotos = false;
        refreshAllPhotoSelectStatus();
    }

    public interface ItfDetailPhotoInVaultListener {
        void onMediaClick(MediaObj mediaObj);

        void onMediaSelect(MediaObj mediaObj);

        void onMediaSelectedAll(boolean selectedAll, ArrayList<MediaObj> listPhotoSelected);
    }
}
