/*
 * Loads photo albums on a background thread, from the device gallery or from the private vault
 * depending on the mode string. It passes them to an optional listener on the UI thread. Any other
 * mode gives an empty vector. The constructor leaves isShowLoading true, so a loading dialog is
 * always shown before the work and dismissed after it.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import android.content.Context;
import android.os.AsyncTask;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.utils.Utils;

import java.util.Vector;

public class GetPhotoInDeviceTask extends AsyncTask<Void, Void, Vector<MediaAlbum>> {
    private static final String TAG = GetPhotoInDeviceTask.class.getSimpleName();
    private DataManager mDataManager;
    private String mNameAlbumOriginal;
    private Context mContext;
    /**
     * No setter or constructor changes this, so the dialog is always shown.
     */
    private boolean isShowLoading = true;
    private GetPhotoInDeviceTask.GetPhotoInDeviceListener mListener;
    private String mTypeMediaGet;

    public GetPhotoInDeviceTask(String mTypeMediaGet, Context context) {
        this.mContext = context;
        this.mTypeMediaGet = mTypeMediaGet;
    }

    @Override
    public Vector<MediaAlbum> doInBackground(Void... params) {
        Vector<MediaAlbum> lstAlbum = new Vector<>();

        if ("GET_GALLERY_PHOTO".equals(mTypeMediaGet)) {
            lstAlbum = DeviceMediaManager.getMediaAlbumsInDevice(mContext);
        }
        else if ("GET_PRIVATE_PHOTO".equals(mTypeMediaGet)) {
            lstAlbum = DeviceMediaManager.getMediaAlbumsInPrivateVault_new(".photo");
        }

        return lstAlbum;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (isShowLoading) {
            Utils.showProgress(mContext, mContext.getString(R.string.msg_loading));
        }
    }

    @Override
    public void onPostExecute(Vector<MediaAlbum> result) {
        super.onPostExecute(result);
        Utils.dismissProgress();
        if (mListener != null) {
            mListener.onGetPhotoComplete(result);
        }
    }

    public interface GetPhotoInDeviceListener {
        void onGetPhotoComplete(Vector<MediaAlbum> result);
    }

    /**
     * Set it before the task completes, otherwise the result is discarded.
     */
    public void setGetPhotoInDeviceListener(GetPhotoInDeviceTask.GetPhotoInDeviceListener listener) {
        this.mListener = listener;
    }
}
