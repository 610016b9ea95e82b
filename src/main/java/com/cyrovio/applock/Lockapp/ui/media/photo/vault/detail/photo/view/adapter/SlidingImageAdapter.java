/*
 * Feeds a ViewPager one zoomable page per MediaObj in the given Vector, loading each file with
 * Glide and passing single and double taps to an optional listener. Because getItemPosition
 * returns POSITION_NONE, every notifyDataSetChanged, including those raised by prevLoadRotateImage
 * and refreshAllPhotos, makes the pager drop and rebuild all its pages. Pager state is not kept
 * across recreation: saveState returns null and restoreState ignores its input.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.view.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.custom.zoom_image.ImageViewTouch;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;

import java.io.File;
import java.util.Vector;

public class SlidingImageAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Holds the caller's Vector by reference, so changes the caller makes appear once
     * notifyDataSetChanged rebuilds the pages.
     */
    private Vector<MediaObj> mPhotos;
    private LayoutInflater inflater;
    private int indexPrevLoadRotateImage = -1;

    private boolean mIsRefreshAllPhotos = false;
    public interface ItfSlidingImageListener {
        void onTapInPhoto();
        void onDoubleTapInPhoto();
    }

    /**
     * May stay null; taps are then ignored, since both tap handlers check it before calling.
     */
    public ItfSlidingImageListener mListener;

    public SlidingImageAdapter(Context context, Vector<MediaObj> images) {
        this.mContext = context;
        this.mPhotos = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        if (mPhotos != null) {
            return mPhotos.size();
        }
        return 0;
    }

    public void setItfSlidingImageListener(ItfSlidingImageListener _listener) {
        this.mListener = _listener;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater
                .inflate(R.layout.sliding_photo_layout, view, false);
        assert imageLayout != null;
        ImageViewTouch imageView = imageLayout.findViewById(R.id.image);

        imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (mListener != null) {
                    mListener.onTapInPhoto();
                }
            }
        });

        imageView.setDoubleTapListener(new ImageViewTouch.OnImageViewTouchDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                if (mListener != null) {
                    mListener.onDoubleTapInPhoto();
                }
            }
        });

        // The position comes from the pager and is always below getCount, so it indexes the Vector
        // directly.
        MediaObj itemPhoto = mPhotos.get(position);
        // A rotated photo keeps its path, so the load is keyed on the file's modification time:
        // Glide decodes a changed file again instead of showing its cached bitmap.
        Glide.with(mContext).load(itemPhoto.getUri())
                .signature(new ObjectKey(new File(itemPhoto.getUri()).lastModified())).into(imageView);

        mIsRefreshAllPhotos = false;

        // The inflated layout is both the added child and the returned key, which is what lets
        // isViewFromObject and destroyItem work on it directly.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    public void prevLoadRotateImage(int index) {
        this.indexPrevLoadRotateImage = index;
        notifyDataSetChanged();
    }

    public void refreshAllPhotos() {
        this.mIsRefreshAllPhotos = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated on notifyDataSetChanged
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, so a page matches only the exact object
        // instantiateItem returned.
        return view.equals(object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Left empty on purpose: the pager rebuilds pages from the Vector rather than from saved
     * state.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
