package com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.adapter;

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
import com.cyrovio.applock.Lockapp.utils.AndroidUtils;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelvero.ThemeModules;
import com.pelvero.ThemeSubjectHelper;
import com.pelvero.object.ThemeSubject;

import java.util.ArrayList;

/**
 * Adapter for the list of theme subjects of one theme type, given as mTypeTheme; marks the subject
 * that is currently applied.
 */
public class SubjectThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();


    private ArrayList<ThemeSubject> mList = new ArrayList<>();
    public Context mContext;
    public int mTypeTheme;


    public SubjectThemeAdapter(Context context, int type) {
        mContext = context;
        mTypeTheme = type;
    }
    @Override
    public int getItemCount() { // ko có là ko có item
        if (mList != null) return mList.size();
        return 0;
    }
    public ThemeModules getThemeModules() {
        return ThemeModules.getInstance();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.binData(mList.get(position));
        /* lấy MyViewHolder (holder) sau đó gọi hàm viewHolder.binData(...) để hiển thị dữ liệu lên item*/

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_store_subject, parent, false);
        return new MyViewHolder(view);

        /* parent.getContext(): Trả về Context của ViewGroup cha  lấy ra
        LayoutInflater.from(...): Tạo một bộ "inflate" (dàn giao diện) từ file XML
        .inflate(R.layout.item_theme_store_subject, parent, false):

           R.layout.item_theme_store_subject: ID của file XML trong thư mục layout

            parent: ViewGroup mà item sẽ được thêm vào

            false: Không tự động thêm view vào parent (vì RecyclerView sẽ xử lý điều đó)

           => Dòng này biến file XML thành một cây View (view tree).*/
    }
    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * seen. It does not notify, so the caller must refresh the view.
     */
    public void setData(ArrayList<ThemeSubject> list) {
        mList.clear();  // Xóa toàn bộ nội dung hiện tại trong mList để tránh bị trùng khi thêm mới.
        mList.addAll(list); /* Thêm tất cả phần tử từ `list` (danh sách mới được truyền vào) vào `mList`.
                     Làm cho `mList` giống hệt `list`.*/
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_subject)
        TextView tvName;

        @BindView(R.id.img_item_theme_preview)
        ImageView imgPreview;

        @BindView(R.id.img_item_them_check)
        ImageView imgCheck; 

        private ThemeSubject mCurThemeSubject;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView); // liên kết các thành phần trong layout XML

        }

        /**
         * mCurThemeSubject is stored here because the click handler and isSubjectApplied read it
         * after bind rather than taking a position.
         */
        public void binData(ThemeSubject themeSubject) {//themeSubject chủ đề đang đươc hiển thị
            mCurThemeSubject = themeSubject; // Lưu lại đối tượng ThemeSubject đang được hiển thị vào biến mCurThemeSubject
            tvName.setText(ThemeSubjectHelper.getInstance().getDisplayName(mContext, themeSubject)); // giúp lấy tên hiển thị đúng của ThemeSubject

            // Non-default subjects with a thumbnail path load over the path, with the subject
            // preview drawable as placeholder; default ones, or ones with an empty path, use the
            // local drawable.
            if (!themeSubject.isThemeDefault() && !MyTextUtils.isEmpty(themeSubject.getThumbnail())) {
                // Nếu bộ chủ đề đó không phải mặc định & tồn tại đường dẫn ảnh thumbnail:
                MyViewUtils.loadPhotoWithGlide(mContext, themeSubject.getThumbnail(), this.imgPreview, getThemeModules().getPreviewOfThemeSubject(themeSubject));
            } else {
                loadImageFromDrawId(imgPreview, themeSubject);
            }

            imgCheck.setVisibility(isSubjectApplied() ? View.VISIBLE : View.GONE);
            /* kiểm tra xem bộ chủ đề hiện tại có phải là chủ đề đang được áp dụng (applied) hay không.
            Nếu đúng, thì đặt imgCheck hiển thị (VISIBLE), ngược lại thì ẩn nó đi (GONE).*/
        }


        // private - không dùng dc ở nơi khác, lớp private có thể gọi trong nội bộ
        private boolean isSubjectApplied() {
            /* // KIỂM TRA CÓ PHẢI BỘ CHỦ ĐỀ HIỆN TẠI ĐÃ ĐƯOC ÁP DỤNG CHO NGƯỜI DÙNGG
            // kiểm tra và so sánh xem bộ chủ đề này có phải là chủ đề đang được áp dụng hiện tại hay không*/

            if (mTypeTheme != getThemeModules().getCurrentTypeTheme(mContext)) {
                // nếu không cùng kiểu chủ đề
                return false;
            }

            // This check comes before the APK check so a default subject wins whenever defaults
            // are in use, whatever the stored APK selection is.
            if (getThemeModules().isUseThemeDefaults(mContext) && mCurThemeSubject.isThemeDefault()) {
                /// nếu người dùng dùng chủ đề mặc định của app và bộ đang xét cũng là mặc định
                return true;
            }

            // An APK subject counts as applied only if its app is still installed, so a selected
            // but uninstalled theme shows no tick.
            if (!getThemeModules().isUseThemeDefaults(mContext)
                    && getThemeModules().getApkThemeSelected(mContext).equals(mCurThemeSubject.getAppId())) {
                /// Nếu người dùng không dùng theme mặc định, mà đã chọn một theme từ APK khác, và ID theme APK trùng với ID bộ chủ đề đang xét
                return AndroidUtils.isAppInstalled(mContext, mCurThemeSubject.getAppId());
                /// Kiểm tra xem APK đó có còn cài trên máy không nếu đúng thì là đang được áp dụng.
            }
            return false; // Nếu không đáp ứng bất kỳ điều kiện nào trên
        }

        /**
         * The click reaches here through the generated binding, which debounces it.
         */
        @OnClick(R.id.view_container)
        public void onClick(View view) {

            if (view.getId() == R.id.view_container) {
             // giúp thiệt lập hàm lắng nghe khi người dùng click vào 1 bộ chủ đề
                if (mListener != null) {
                    // nếu đã đăng ký mListener thì gọi onThemeSubjectClick(value)
                    mListener.onThemeSubjectClick(mCurThemeSubject);
                    // giá trị chọn ở mCurThemeSubject
                }
            }
        }

        private void loadImageFromDrawId(ImageView imv, int resId, int placeholderId) {
            Glide.with(mContext)       // Tạo request load ảnh cho context hiện tại
                 .load(resId)          // Load ảnh từ drawable với ID
                 .placeholder(placeholderId) // Hiển thị ảnh tạm thời khi ảnh chính chưa tải xong
                 .into(imv);           // Đặt ảnh vào ImageView `imv`
        }

        /**
         * Glide loads the same thumbnail into imv twice, first through the overload with default
         * caching and then with disk caching off; the second request replaces the first for this
         * ImageView.
         */
        private void loadImageFromDrawId(ImageView imv, ThemeSubject themeSubject) {
            int previewResId = getThemeModules().getPreviewOfThemeSubject(themeSubject);
            /// lấy ID ảnh preview tạm thời (dùng trong khi ảnh chính đang tải)

            loadImageFromDrawId(imv, themeSubject.getThumbDrawId(), previewResId);
            /// load ảnh chính từ thumbnail ID, và dùng ảnh preview làm placeholder

            Glide.with(mContext)     // Tạo request load ảnh cho context hiện tại
                    .load(themeSubject.getThumbDrawId()) // Load ảnh từ thumbnail ID
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // Không lưu ảnh vào cache (bỏ qua việc lưu ảnh tạm vào ổ đĩa)
                    .placeholder(previewResId) // Hiển thị ảnh placeholder khi đang tải ảnh chính
                    .into(imv);          // Đặt ảnh vào ImageView `imv`
        }
    }
    public ItfSubjectThemesListener mListener;
    // thiết lập hàm lắng nghe
    public void setItfSubjectThemesListener(ItfSubjectThemesListener listener) {
        mListener = listener;
    }
    // ItfSubjectThemesListener ko chứa thông tin, mà chứa hàm mở rộng
    public interface ItfSubjectThemesListener {

        void onThemeSubjectClick(ThemeSubject themeSubject);
    }


}
