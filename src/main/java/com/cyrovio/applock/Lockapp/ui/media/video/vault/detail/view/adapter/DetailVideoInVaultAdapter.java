/*
 * Shows a vault album's videos as RecyclerView rows with a thumbnail and name, in one of two
 * modes: browsing, where each row has a more button with open and open-with options, or selecting,
 * where each row has a checkbox. Selection state lives on each MediaObj, and mIsAllSelectVideos
 * drives select-all and unselect-all. User actions go to ItfDetailVideoInVaultListener; ViewHolder
 * reads the adapter's list, context, mode flag and listener directly.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.NetworkUtil;

import java.util.ArrayList;

public class DetailVideoInVaultAdapter extends RecyclerView.Adapter<DetailVideoInVaultAdapter.ViewHolder> {

    /**
     * Select-all state: updateAllVideoSelect flips it, unSelectAllVideos clears it, and
     * updateFlagSelectAllVideos sets it without redrawing.
     */
    private boolean mIsAllSelectVideos = false;
    /**
     * True shows checkboxes instead of the more button; rows only change after
     * notifyDataSetChanged, which showCheckboxSelectVideos and hideCheckboxSelectVideo call.
     */
    public boolean mIsEnableSelectVideos = false;

    /**
     * The caller's list itself, not a copy, so selection written to its items is visible to the
     * caller.
     */
    ArrayList<MediaObj> mediaItems;

    public Context mContext;

    private static final String TAG = "DetailVideoInVaultAdapter";

    /**
     * May be null for clicks, which check it, but must be set before unSelectAllVideos or
     * updateAllVideoSelect, which call it without a null check.
     */
    public ItfDetailVideoInVaultListener mListener;

    public DetailVideoInVaultAdapter(Context context, ArrayList<MediaObj> listVideos) {
        mContext = context;
        this.mediaItems = listVideos;
    }

    /**
     * Writes the flag into every item, redraws all rows, then reports the flag with the whole
     * list.
     */
    private void refreshAllVideoSelectStatus() {
        for (MediaObj mediaObj : mediaItems) {
            mediaObj.setSelected(mIsAllSelectVideos);
        }

        notifyDataSetChanged();

        mListener.onVideoSelectedAll(mIsAllSelectVideos, mediaItems);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mediaItems != null ? mediaItems.size() : 0;
    }

    public void hideCheckboxSelectVideo() {
        mIsEnableSelectVideos = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binData(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_in_private_vault, parent, false));
    }

    public void setItfDetailVideoInVaultListener(ItfDetailVideoInVaultListener listener) {
        mListener = listener;
    }

    public void showCheckboxSelectVideos() {
        mIsEnableSelectVideos = true;
        notifyDataSetChanged();
    }

    public void unSelectAllVideos() {
        mIsAllSelectVideos = false;
        refreshAllVideoSelectStatus();
    }

    /**
     * Example: from false, the first call selects every video and the second clears them all.
     */
    public void updateAllVideoSelect() {
        mIsAllSelectVideos =  !mIsAllSelectVideos;
        refreshAllVideoSelectStatus();
    }

    /**
     * Only stores the flag, with no redraw or listener call, so the next updateAllVideoSelect
     * flips from the value given here.
     */
    public void updateFlagSelectAllVideos(boolean isAllSelectVideos) {
        mIsAllSelectVideos = isAllSelectVideos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.open_more)
        ImageButton btnOpenMore;
        @BindView(R.id.ckb_select_center)
        AppCompatCheckBox ckbSelectCenter;
        @BindView(R.id.imv_video_center)
        ImageView imgCenter;
        /**
         * The item bound last; clicks and the menu act on it, so it follows the row as views are
         * recycled.
         */
        private MediaObj mCurrItem;
        @BindView(R.id.tv_name_video_center)
        TextView tvNameCenter;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void binData(int position) {
            mCurrItem = mediaItems.get(position);

            MyViewUtils.loadPhoto(mContext, mCurrItem.getUri(), imgCenter);
            tvNameCenter.setText(mCurrItem.getRealName());

            // Checked state is set on every bind because a recycled holder keeps the previous
            // row's checkbox.
            ckbSelectCenter.setChecked(mCurrItem.isSelected());

            if (mIsEnableSelectVideos) {
                MyViewUtils.setVisibility(View.VISIBLE, ckbSelectCenter);
                MyViewUtils.setVisibility(View.GONE, btnOpenMore);
            } else {
                MyViewUtils.setVisibility(View.GONE, ckbSelectCenter);
                MyViewUtils.setVisibility(View.VISIBLE, btnOpenMore);
            }
        }

        private boolean isNeedShowBannerAdd(int position) {
            if (!NetworkUtil.isConnectInternet(mContext)) {
                return false;
            }

            return mediaItems.size() == 1 || (position - 1) % 2 == 0;
        }

        @OnClick({R.id.cv_container})
        public void onClick(View view) {
            // With no listener a click is ignored, and in select mode the checkbox is not toggled.
            if (mListener == null)
                return;

            if (view.getId() ==  R.id.cv_container) {
                if (mIsEnableSelectVideos) {
                    // The toggled checkbox is written back to the item, so the selection survives
                    // recycling and reaches the listener.
                    ckbSelectCenter.setChecked(!ckbSelectCenter.isChecked());
                    mCurrItem.setSelected(ckbSelectCenter.isChecked());
                    mListener.onVideoSelect(mCurrItem);
                } else {
                    mListener.onVideoClick(mCurrItem);
                }
            }
        }

        @OnClick({R.id.open_more})
        public void openMore() {
            PopupMenu popupMenu = new PopupMenu(mContext, btnOpenMore);
            popupMenu.getMenuInflater().inflate(R.menu.option_open_media_menu, popupMenu.getMenu());
            // The lambda passes this holder, so the menu acts on the row whose button was pressed.
            popupMenu.setOnMenuItemClickListener(item -> handleMenuItemClick(this, item));
            popupMenu.show();
        }

        @SuppressLint("NonConstantResourceId")
        public boolean handleMenuItemClick(ViewHolder holder, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.open: {
                    if (mListener != null) {
                        mListener.onVideoClick(holder.mCurrItem);
                    }

                    break;
                }
                case R.id.open_with: {
                    MyViewUtils.openWithMediaFile(mContext, holder.mCurrItem);

                    break;
                }
            }

            // Every menu item is reported handled, including ids not listed above, which do
            // nothing.
            return  true;
        }
    }

    public interface ItfDetailVideoInVaultListener {
        public void onVideoClick(MediaObj mediaObj);

        public void onVideoSelect(MediaObj mediaObj);

        public void onVideoSelectedAll(boolean isAllVideoSelected, ArrayList<MediaObj> allVideo);
    }
}
