package com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.utils.AndroidUtils;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelvero.ThemeModules;
import com.pelvero.object.Theme;
import com.pelvero.object.ThemeSubject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the themes of one ThemeSubject; each item is sized to a third of the screen height
 * and keeps a per-theme preview cache.
 */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "ThemeAdapter";
    private ArrayList<Theme> mList;
    public Context mContext;
    public ThemeSubject mSubject;
    /**
     * Keyed by Theme, so lookups depend on Theme's equals and hashCode; entries are never removed
     * during the adapter's lifetime.
     */
    public HashMap<Theme, Drawable> mCacheDrawableMaps = new HashMap<>();

    public ThemeAdapter(Context context, ArrayList<Theme> list, ThemeSubject subject) {
        mContext = context;
        mList = list; /// Danh sách các chủ đề (Theme) để hiển thị
        mSubject = subject; /// Chủ đề gốc (ThemeSubject) chứa thông tin tổng thể (ví dụ tên, loại)
    }

    public boolean isThemeApplied(Theme theme) {
        // The applied check compares the theme's position in mList with the stored theme index, so
        // a reordered or filtered list marks the wrong item; a theme not found gives -1.
        int themeIndex = mList.indexOf(theme);

        /// Lấy index của chủ đề hiện tại và kiểu của nó đang áp dụng trên thiết bị
        int curThemeIndex = getThemeModules().getCurrentThemeIndex(mContext);
        int curThemeStyle = getThemeModules().getCurrentTypeTheme(mContext);

        // Both index and the subject's type must match; then either defaults are in use and this
        // is the default subject, or the selected APK matches this subject's app id.
        if (themeIndex == curThemeIndex && mSubject.getTypeTheme() == curThemeStyle) {
            /// đúng kiểu cũng như kiểu đang áp dụngThis theme is same style
            return /// Trường hợp: sử dụng bản assets
                    (getThemeModules().isUseThemeDefaults(mContext) && mSubject.isThemeDefault())
                    || /// hoặc sử dụng bản ngoài từ ứng dụng APK
                    (!getThemeModules().isUseThemeDefaults(mContext) && getThemeModules().getApkThemeSelected(mContext).equals(mSubject.getAppId()));
        }
        /// Lưu ý: ưu tiên check theo kiểu theme ở đây
        return false;
    }

    @Override
    public int getItemCount() {
        if (mList != null) return mList.size();
        return 0;
    }

    public ThemeModules getThemeModules() {
        return ThemeModules.getInstance();
    }

    // truyền path thư mục preview hình ảnh vào đây
    public void loadPhotoWithGlide(String path, ImageView destination, int placeholder) {
        // Nothing loads on a null context or target; an empty path shows the placeholder, so a
        // recycled row does not keep the previous theme's image.
        if (mContext != null && !MyTextUtils.isEmpty(path) && destination != null) {

            Glide.with(mContext)
                    .load(path)
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // không lưu cache ảnh trên đĩa
                    .into(destination);
        } else if (mContext != null && destination != null) {
            Glide.with(mContext).clear(destination);
            destination.setImageResource(placeholder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.binData(mList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
        // Sets each item height to a third of the screen; with a screen height of 1920 px an item
        // is 640 px tall.
        view.getLayoutParams().height = Utils.getScreenHeight(mContext) / 3;
        return new MyViewHolder(view);
        /// Tạo mới một ViewHolder giúp đánh dấu như 1 bookmark
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_theme)
        ImageView imvTheme;// ảnh preview

        @BindView(R.id.img_item_them_check)
        ImageView imvSelected;

        public Theme mCurTheme; // theme đang được hiển thị trong item

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            /// tìm view theo id R.id, thay vì tìm view ở trong item
        }

        public void binData(Theme theme) { //setText(...), setImageDrawable(...)
            mCurTheme = theme;
            if (isThemeApplied(mCurTheme)) {
                imvSelected.setVisibility(View.VISIBLE);
            } else {
                imvSelected.setVisibility(View.GONE);
            }

            // A thumb id of zero or below means the theme is downloaded and loaded by path; a
            // positive id means a local drawable.
            if (this.mCurTheme.getThumbDrawId() <= 0) {
                // khi thumb <= 0, tức ảnh  lấy theo đường dẫn và thuộc trường hợp theme tải về
                loadPhotoWithGlide(theme.getThumbnail(), this.imvTheme, R.drawable.ic_theme_loading);

            } else {
                // trường hợp ở local, thumbDrawId > 0
                if (!AndroidUtils.isAppInstalled(mContext, mSubject.getAppId())) {
                    // lấy anh thumb
                    this.imvTheme.setImageDrawable(ContextCompat.getDrawable(mContext, theme.getThumbDrawId()));
                    // preview ảnh trên giao diện

                } else {
                    // nếu ứng dụng theme đã cài thì lấy preview qua ThemeModules.getPreviewTheme, có lưu cache
                    if (mCacheDrawableMaps.get(mCurTheme) != null) {
                        imvTheme.setImageDrawable(mCacheDrawableMaps.get(mCurTheme));
                    } else {
                        // The preview is built in a later message-loop pass for the theme bound
                        // now; if the holder is rebound first, it is only cached, not shown. No
                        // image is set before the post, so the row shows its old image until then.
                        imvTheme.post(new Runnable() {
                            @Override
                            public void run() {
                                Drawable previewDrawable = getThemeModules().getPreviewTheme(mContext, mSubject, theme.getThumbDrawId());
                                if (mCurTheme == theme) {
                                    imvTheme.setImageDrawable(previewDrawable);
                                }
                                /// thiết lập preview drawable
                                mCacheDrawableMaps.put(theme, previewDrawable);
                            }
                        });
                    }
                }
            }
        }

    
        @OnClick(R.id.ll_container)
        //Khi người dùng chạm vào item (ô chứa container), theme đó sẽ được dùng (select theme).
        public void onClick(View view) {
            if (view.getId() == R.id.ll_container) {
                if (mListener != null) {
                    mListener.onThemeSelect(mCurTheme);
                    /* chuyển Theme đang hiển thị (mCurTheme) cho listener đã đăng ký */

                }
            }
        }
    }
    public ItfThemeSelectListener mListener;

    public void setItfThemeSelectListener(ItfThemeSelectListener listener) {
        mListener = listener;
    }

    public interface ItfThemeSelectListener {
        void onThemeSelect(Theme theme);
    }
}
