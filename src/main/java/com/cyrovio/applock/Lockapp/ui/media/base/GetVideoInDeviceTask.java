/*
 * Loads video albums on a background thread, from the device gallery or from the private vault
 * depending on the mode string. It passes them to an optional listener on the UI thread. An
 * unrecognized mode gives an empty vector. A loading dialog is always shown first, since nothing
 * clears isShowLoading, and it is dismissed once the result arrives.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import android.content.Context;
import android.os.AsyncTask;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.utils.Utils;

import java.util.Vector;

public class GetVideoInDeviceTask extends AsyncTask<Void, Void, Vector<MediaAlbum>> {
    private static final String TAG = GetVideoInDeviceTask.class.getSimpleName();
    private DataManager mDataManager;
    private String mNameAlbumOriginal;
    private Context mContext;
    private boolean isShowLoading = true;
    private GetVideoInDeviceListener mListener;
    private String mTypeVideoGet;

    public GetVideoInDeviceTask(String mTypeVideoGet, Context context) {
        this.mContext = context;
        this.mTypeVideoGet = mTypeVideoGet;
    }

    @Override
    public Vector<MediaAlbum> doInBackground(Void... params) {
        Vector<MediaAlbum> lstVideo = new Vector<>();

        if ("GET_GALLERY_VIDEO".equals(mTypeVideoGet)) {
            lstVideo = DeviceMediaManager.getVideoAlbumsInDevice(mContext);
        }
        else if ("GET_PRIVATE_VIDEO".equals(mTypeVideoGet)) {
            lstVideo = DeviceMediaManager.getMediaAlbumsInPrivateVault_new(".video");
        }

        return lstVideo;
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
            mListener.onGetVideosComplete(result);
        }
    }

    public interface GetVideoInDeviceListener {
        void onGetVideosComplete(Vector<MediaAlbum> result);
    }

    /**
     * A result that arrives before a listener is set is lost.
     */
    public void setGetVideoInDeviceListener(GetVideoInDeviceListener listener) {
        this.mListener = listener;
    }
}
