/*
 * RecyclerView adapter that shows intruder photos as a grid of images with multi-selection. A long
 * press starts selection. While at least one position is selected, taps toggle selection instead
 * of opening the image. Every change to the selection is reported to the OnItemClickListener so
 * the host screen can show or hide its actions.
 */
package com.cyrovio.applock.Lockapp.ui.media.intruder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;

import java.util.HashSet;
import java.util.Vector;

public class IntruderAdapter extends RecyclerView.Adapter<IntruderAdapter.ViewHolder> {
    public OnItemClickListener mListener;
    public Vector<MediaObj> mListPhotos = new Vector<MediaObj>();
    /**
     * Holds adapter positions, not MediaObj ids, so it only stays meaningful while mListPhotos is
     * unchanged; updateData clears it for that reason.
     */
    public HashSet<Integer> mSelectedPos = new HashSet<Integer>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.imageView)
        ImageView imageView;
        private final View mItemView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mItemView = view;
        }

        /**
         * In selection mode a tap toggles position i and redraws only that item. Otherwise it asks
         * the listener to open the image. Removing the last selected position ends selection mode.
         */
        public void onItemClick(int i) {
            if (isSelectMode()) {
                if (!mSelectedPos.contains(i)) {
                    addToSelectedPos(i);
                } else {
                    removeFromSelectedPos(i);
                }
                notifyItemChanged(i);
            } else if (mListener != null) {
                mListener.onClickViewImage(i);
            }
        }

        /**
         * Always selects and never deselects, so long-pressing a selected item leaves it selected.
         */
        public void onItemLongClick(int i) {
            addToSelectedPos(i);
            notifyItemChanged(i);
        }

        /**
         * Listeners capture the position given at bind time. The checkbox is shown only for
         * selected positions, so every rebind has to set its visibility again.
         */
        public void bindItem(final int i) {
            MyViewUtils.loadPhotoFitXyCache(imageView.getContext(), mListPhotos.get(i).getUri(), imageView);
            mItemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ViewHolder.this.onItemClick(i);
                }
            });
            mItemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ViewHolder.this.onItemLongClick(i);
                    return true;
                }
            });

            checkbox.setVisibility(mSelectedPos.contains(i) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Every selection change goes through these methods so the listener is told. Direct edits to
     * mSelectedPos would skip onSelectedChanged.
     */
    public void addToSelectedPos(final int i) {
        mSelectedPos.add(i);
        if (mListener != null) {
            mListener.onSelectedChanged();
        }
    }

    public void removeFromSelectedPos(int i) {
        mSelectedPos.remove(i);
        if (mListener != null) {
            mListener.onSelectedChanged();
        }
    }

    /**
     * Redraws all items so no checkbox stays visible after the selection is emptied.
     */
    public void clearSelectedPos() {
        mSelectedPos.clear();
        if (mListener != null) {
            mListener.onSelectedChanged();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mListPhotos.size();
    }

    public HashSet<Integer> getSelectedPos() {
        return mSelectedPos;
    }

    /**
     * Selection mode has no separate flag: it is on exactly while the selected set is non-empty.
     */
    public boolean isSelectMode() {
        return !mSelectedPos.isEmpty();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        holder.bindItem(i);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_intruder_image, viewGroup, false));
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    /**
     * The selection is cleared before the list is replaced, so old positions never point into the
     * new data.
     */
    public void updateData(Vector<MediaObj> vector) {
        clearSelectedPos();
        mListPhotos = vector;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClickViewImage(int i);

        void onSelectedChanged();
    }
}
