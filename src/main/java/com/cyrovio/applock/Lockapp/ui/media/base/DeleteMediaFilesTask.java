/*
 * Deletes a list of media files from storage on a background thread and asks the system to rescan
 * each deleted path so galleries drop it. A progress dialog names the item last processed. The
 * dialog is created in onPreExecute, then updated and dismissed on the UI thread, and the
 * listener's onSuccess fires once after the loop ends.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;

import java.io.File;
import java.util.ArrayList;

public class DeleteMediaFilesTask extends AsyncTask<ArrayList<? extends MediaObj>, String, Void> {

    private static final String TAG = "DeleteMediaFilesTask";

    private Context mContext;
    private ProgressDialog mPrDialog;
    private DeleteFilesListenter mListenter;
    private DataManager mDataManager = ApplicationModules.getInstant().getDataManager();

    public DeleteMediaFilesTask(Context context , DeleteFilesListenter listenter) {
        this.mContext = context;
        this.mListenter = listenter;
    }

    private void sendBroadCastRefreshGallery(File file) {
        Intent intent;
        // From KitKat on, a scan request is sent for the single file. Older versions get a
        // media-mounted broadcast for the whole external storage root instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            mContext.sendBroadcast(intent);
        } else {
            mContext.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" +  Environment.getExternalStorageDirectory())));
        }
    }

    @Override
    public Void doInBackground(ArrayList<? extends MediaObj>... arrayLists) {
        // Only the first list passed to execute is processed; a null array or null list skips
        // straight to completion.
        if (arrayLists != null && arrayLists[0] != null) {
            ArrayList<? extends MediaObj> listMedia = arrayLists[0];
            for (MediaObj media : listMedia) {
                String deletePath = media.getUri();
                File fileDelete = new File(deletePath);
                fileDelete.delete();
                sendBroadCastRefreshGallery(fileDelete);
                // Each item's name goes to onProgressUpdate, which runs on the UI thread and
                // updates the dialog.
                publishProgress(media.getName());
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mPrDialog.dismiss();
        if (mListenter != null) {
            mListenter.onSuccess();
        }
    }

    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // values[0] is the single name published for one item, inserted into the localized
        // message.
        mPrDialog.setMessage(MyTextUtils.format(mContext.getString(R.string.msg_deleting_item_success), values[0]));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The dialog must exist before doInBackground runs, because progress updates and
        // completion both use it; touches outside it do not dismiss it.
        mPrDialog  = new ProgressDialog(mContext);
        mPrDialog.setMessage(mContext.getString(R.string.msg_start_delete_media));
        mPrDialog.setCanceledOnTouchOutside(false);
        mPrDialog.show();
    }

    public interface DeleteFilesListenter {
        void onSuccess();
    }

}
