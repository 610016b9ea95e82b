/*
 * Album list screen for the DIY setup, where the user gathers exactly 10 photos before moving on
 * to passcode confirmation. Tapping an album opens DiySelectPhotosActivity with the current
 * selection. When that screen returns, onActivityResult replaces selectedPhotos, and onResume,
 * which runs afterwards, refreshes the confirm button's count and enabled state. The selection,
 * the INDEX_THEME value and the EXTRA_SETUP_SECONDARY_PASSWORD flag go forward on every hop, and
 * the confirm button hands them to DiySetupConfirmPassActivity.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup.selectphotos;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.custom.CustomButton;
import com.cyrovio.applock.Lockapp.ui.diysetup.confirmpass.DiySetupConfirmPassActivity;
import com.cyrovio.applock.Lockapp.ui.diysetup.selectphotos.select.DiySelectPhotosActivity;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.GalleryMediaActivity;
import com.cyrovio.applock.Lockapp.utils.DialogUtils;

import java.util.ArrayList;

public class GalleryPhotoDiyActivity extends GalleryMediaActivity {
    @BindView(R.id.btn_diy_confirm)
    CustomButton mBtnConfirm;

    /**
     * Photos chosen so far across all albums; each album screen's returned list replaces it whole
     * rather than being merged in.
     */
    ArrayList<MediaObj> selectedPhotos = new ArrayList<>();
    private int mDiyIndexTheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBtnConfirm.setVisibility(View.VISIBLE);
        // Theme index chosen earlier in the setup; it is 0 when the extra is absent.
        mDiyIndexTheme = getIntent().getIntExtra("INDEX_THEME", 0);
        initListener();
        overridePendingTransition(0, 0);
        // Listens for the finish-activity broadcast; onDestroy unregisters it, so the two calls
        // must stay paired.
        registerReceiver(broadcastReceiver, new IntentFilter("INTENT_FILTER_FINISH_ACTIVITY"));
    }

    public void gotoPasswordConfirm() {
        Intent i = new Intent(this, DiySetupConfirmPassActivity.class);
        i.putExtra("EXTRA_SELECTED_PHOTOS", selectedPhotos);
        i.putExtra("INDEX_THEME", mDiyIndexTheme);
        // The secondary-password flag is carried forward only when the incoming intent has it, so
        // the next screen runs in the same mode.
        if (getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            i.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
        }
        startActivity(i);
    }

    private void initListener() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPasswordConfirm();
            }
        });
    }


    private void updateConfirmButton() {
         StringBuilder builder = new StringBuilder(getResources().getString(R.string.confirm_photos))
                .append(" (")
                .append(selectedPhotos.size())
                .append("/")
                .append(10)
                .append(")");
        mBtnConfirm.setText(builder.toString());
        // The button is enabled only at exactly 10; with 7 selected, for example, it shows the
        // confirm_photos text followed by "(7/10)" and stays disabled.
        mBtnConfirm.setEnabled(selectedPhotos.size() == 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent with extras replaces the selection, whatever the result code; 9999
        // matches the request made in onAlbumClick.
        if (requestCode == 9999 && data != null && data.getExtras() != null) {
            selectedPhotos = (ArrayList<MediaObj>) data.getExtras().getSerializable("EXTRA_SELECTED_PHOTOS");
        }
    }

    @Override
    public void onAlbumClick(MediaAlbum album) {
        Intent i = new Intent(this, DiySelectPhotosActivity.class);
        i.putExtra("photo_album", album);
        // Passing the whole list lets the album screen mark photos already picked in other albums
        // and apply the 10-photo cap across all of them.
        i.putExtra("EXTRA_SELECTED_PHOTOS", selectedPhotos);
        i.putExtra("INDEX_THEME", mDiyIndexTheme);
        if (getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            i.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
        }
        startActivityForResult(i, 9999);
    }

    @Override
    public void onBackPressed() {
        // With nothing selected, back leaves at once; otherwise the user must confirm discarding
        // the selection.
        if (this.selectedPhotos.isEmpty()) {
            super.onBackPressed();
        } else {
            DialogUtils.showConfirmDialog(this,
                    R.string.confirm_exit_setup_diy,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // This calls the superclass directly, so this override and its dialog
                            // do not run again.
                            GalleryPhotoDiyActivity.super.onBackPressed();
                        }
                    }, null);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // When returning from an album this runs after onActivityResult, so the label reflects the
        // returned list.
        updateConfirmButton();
    }
}
