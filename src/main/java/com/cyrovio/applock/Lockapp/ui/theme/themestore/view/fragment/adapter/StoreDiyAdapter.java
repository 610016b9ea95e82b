package com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;
import com.bumptech.glide.Glide;
import com.pelvero.ThemeModules;
import com.pelvero.data.entity.BaseTheme;

import java.util.ArrayList;

/**
 * Adapter for the DIY theme grid; every row uses the item_theme_store layout and a
 * ThemeViewHolder, with a tick on the theme that is currently applied.
 */
public class StoreDiyAdapter extends RecyclerView.Adapter {

    public static final int TYPE_THEME = 0;
    private static final int OFFSET_TO_DISPLAY_ADS = 6;
    public Context mContext;
    public ArrayList<BaseTheme> mThemes = new ArrayList<>();

    public StoreDiyAdapter(Context context) {
        mContext = context;
    }

    public StoreDiyAdapter() {

    }

    @Override
    public int getItemCount() {
        if (mThemes != null)
            return mThemes.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Always returns TYPE_THEME, so onBindViewHolder only takes the ThemeViewHolder branch,
        // matching onCreateViewHolder, which only builds ThemeViewHolder.
        return TYPE_THEME;
    }

    public ThemeModules getThemeModules() {
        return ThemeModules.getInstance();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below depends on the view type here agreeing with the holder made in
        // onCreateViewHolder; a different view type would get a ThemeViewHolder cast to
        // AdsViewHolder and throw ClassCastException.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_THEME) {
            ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
            themeViewHolder.bindData(position);
        } else {
            AdsViewHolder adsViewHolder = (AdsViewHolder) holder;
            adsViewHolder.bindData(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_store, parent, false);
        return new ThemeViewHolder(view);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show through; the current index and type are not used here. It does not notify, so the
     * caller must refresh the view.
     */
    public void setData(ArrayList<BaseTheme> mThemes, int currentIndexTheme, int type) {
        this.mThemes = mThemes;
    }

    private class ThemeViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView previewImage; //ANH XEM TRUOC
        ImageView checkImage; // ANH TICKER

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            previewImage = itemView.findViewById(R.id.img_item_theme_preview);
            checkImage = itemView.findViewById(R.id.img_item_them_check);// CHECK
        }

        /**
         * A theme counts as applied only when both its id and its style match the stored current
         * theme; a matching id under another style does not show the tick.
         */
        private boolean isApplied(int position) {
            return mThemes.get(position).getId()
                    == getThemeModules().getCurrentThemeIndex(mContext)
                    /*
                    hàm getThemeModules: Dùng đối tượng ThemeModules quản lý chủ đề chư người dùng, d dùng ThemeModules.getInstance().
                    .getCurrentThemeIndex(mContext): Lấy chỉ số của chủ đề hiện tại.
                    mContext: Là ngữ cảnh (context) của ứng dụng Android, để truy cập thông tin hệ thống.- thường Application Context hoặc Activity Context.*/
                    && mThemes.get(position).getStyle()
                    == getThemeModules().getCurrentTypeTheme(mContext);
        }
        /**
         * The listener is set again on every bind so the recycled view reports the position it now
         * shows; position is captured at bind time and goes stale if items shift without a rebind.
         */
        public void bindData(final int position) {// gán dữ liệu của theme tại vị trí position lên item
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
                    /*
                       ANIM_BTN_CLICKED là hằng số hoặc đối tượng đại diện cho hiệu ứng animation được định nghĩa sẵn.
                    startAnimation(...) là phương thức để bắt đầu chạy hiệu ứng animation trên View.
                    Khi người dùng nhấn vào view, animation này sẽ diễn ra.*/
                    if (mOnListItemClickListener != null) {

                        mOnListItemClickListener.onListItemClick(position);
                    }
                }
            });
            /*
            onListItemClick(position): gọi sự kiện ra ngoài để xử lý người dùng vừa nhấn vào item nào.*/

            previewImage.setBackgroundResource(mThemes.get(position).getImagePreviewId());
            // Visibility is set both ways because the holder is recycled; setting only VISIBLE
            // would leave stale ticks on rows that are not applied.
            checkImage.setVisibility(isApplied(position) ? View.VISIBLE : View.GONE);

            //setBackgroundResource(...) là phương thức của ImageView dùng để gán một hình ảnh nền (background) từ file drawable có ID truyền vào.

        }

        public void loadPhotoWithGlide(ImageView img, int imgResId) {
            Glide.with(mContext)
                    .load(imgResId)
                    .placeholder(R.drawable.ic_theme_loading)
                    .into(img);
        }
    }
    private class AdsViewHolder extends RecyclerView.ViewHolder {
        ViewGroup containerLayout;

        public AdsViewHolder(View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.layout_item_ads_theme_store_container);
        }

        public void bindData(final int position) {
        }
    }

    public OnListItemClickListener mOnListItemClickListener;

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        mOnListItemClickListener = onListItemClickListener;
    }

    public interface OnListItemClickListener {
        void onListItemClick(int position);
    }
}
