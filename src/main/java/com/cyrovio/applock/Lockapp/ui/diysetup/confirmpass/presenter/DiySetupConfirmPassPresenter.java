/*
 * Holds the two-step passcode entry state for the DIY confirm screen and writes the result to
 * storage. The first detected passcode is stored and moves the state to confirming. Later entries
 * are compared with it and reported to the view as matched or not. savePassword then saves the
 * stored passcode, the photo URIs as JSON and the theme, to the primary or secondary slots
 * depending on the intent given through setIntent.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup.confirmpass.presenter;

import android.content.Intent;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.diysetup.confirmpass.view.DiySetupConfirmPassMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.model.SetupPasswordModel;
import com.google.gson.Gson;
import com.pelvero.data.entity.DiyTheme;

import java.util.ArrayList;

public class DiySetupConfirmPassPresenter extends BasePresenter<DiySetupConfirmPassMvpView> {
    public final int STATE_CONFIRMING = 2;
    public final int STATE_INITIALIZING = 1;
    private String mSavedPassword;
    private int mState;
    private Intent mIntent;

    public DiySetupConfirmPassPresenter() {
        mState = STATE_INITIALIZING;
    }

    private boolean isPasscodeMatched(String password) {
        // mSavedPassword is set on the first detection, before the state can become
        // STATE_CONFIRMING, so it is never null here.
        return mSavedPassword.equals(password);
    }

    public void onPasswordDetected(String password) {
        if (mState == STATE_INITIALIZING) {
            mSavedPassword = password;
            getMvpView().switchToConfirmingState();
            mState = STATE_CONFIRMING;
        } else if (mState == STATE_CONFIRMING) {
            if (isPasscodeMatched(password)) {
                getMvpView().onPasscodeConfirmed(password);
            } else {
                getMvpView().onPasscodeNotMatched();
            }
        }
    }

    public void refresh() {
        // mSavedPassword is not cleared here. The next detection in STATE_INITIALIZING overwrites
        // it.
        mState = STATE_INITIALIZING;
        getMvpView().refreshLayout();
    }

    public void savePassword(ArrayList<MediaObj> listPhotos, int indexTheme) {
        ArrayList<String> photos = new ArrayList<>();
        for (MediaObj mediaObj : listPhotos) {
            photos.add(mediaObj.getUri());
        }
        DiyTheme diyTheme = getThemeModules().getDiyThemeSelect(getMvpView().getContext());
        SetupPasswordModel model = new SetupPasswordModel(getMvpView().getContext());
        Gson gson = new Gson();
        // Serialises the URIs as a JSON string array. For example, URIs u1 and u2 become
        // ["u1","u2"].
        final String photosData = gson.toJson(photos);
        // Only the presence of EXTRA_SETUP_SECONDARY_PASSWORD is checked. setIntent must have been
        // called first, or mIntent is null here.
        if (!mIntent.hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            model.saveThemeData(indexTheme, diyTheme.getStyle());
            model.savePassword(mSavedPassword);
            model.savePhoto(photosData);

        } else {
            model.saveThemeData2nd(indexTheme, diyTheme.getStyle());
            model.savePassword2nd(mSavedPassword);
            model.savePhoto2nd(photosData);
        }
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }
}
