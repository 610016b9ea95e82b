/*
 * Loads album lists from the private vault on a background thread and hands them to an optional
 * listener on the UI thread. The mode string given at construction selects photos, videos or both,
 * and any other mode gives an empty vector. A loading dialog may be shown before the work starts.
 * It is dismissed when the work ends, whether or not it was shown or a listener was set.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import android.content.Context;
import android.os.AsyncTask;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.utils.Utils;

import java.util.Vector;

public class GetMediaInDeviceTask extends AsyncTask<Void, Void, Vector<MediaAlbum>> {

    private static final String TAG = GetMediaInDeviceTask.class.getSimpleName();
    private DataManager mDataManager;
    private String mNameAlbumOriginal;
    private Context mContext;
    /**
     * The constructor always overwrites this default.
     */
    private boolean isShowLoading = true;
    private GetMediaInDeviceTask.ItfMediaInDeviceListener mListener;
    private String mTypeMediaGet;

    public GetMediaInDeviceTask(String mTypeMediaGet, Context context, boolean isShowLoading) {
        this.mContext = context;
        this.mTypeMediaGet = mTypeMediaGet;
        this.isShowLoading = isShowLoading;
    }

    @Override
    public Vector<MediaAlbum> doInBackground(Void... params) {
        Vector<MediaAlbum> lstAlbum = new Vector<>();

        if ("GET_PRIVATE_PHOTO".equals(mTypeMediaGet)) {
            lstAlbum = DeviceMediaManager.getMediaAlbumsInPrivateVault_new(".photo");
        }
        else if ("GET_PRIVATE_VIDEO".equals(mTypeMediaGet)) {
            lstAlbum = DeviceMediaManager.getMediaAlbumsInPrivateVault_new(".video");
        }
        else if ("GET_PRIVATE_VIDEO_AND_PHOTO".equals(mTypeMediaGet)) {
            lstAlbum = DeviceMediaManager.getMediaAlbumsInPrivateVault_new(".photo", ".video");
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
        // Dismissed unconditionally, so this also runs when no dialog was shown.
        Utils.dismissProgress();
        if (mListener != null) {
            mListener.onGetComplete(result);
        }
    }

    public interface ItfMediaInDeviceListener {
        void onGetComplete(Vector<MediaAlbum> result);
    }

    /**
     * Must be set before the task finishes, because a result delivered while no listener is set is
     * dropped.
     */
    public void setItfMediaInDeviceListener(GetMediaInDeviceTask.ItfMediaInDeviceListener listener) {
        this.mListener = listener;
    }
}
