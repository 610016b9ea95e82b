package com.cyrovio.applock.Lockapp.ui.forgot_password.model;

import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.utils.TimeSpan;

/**
 * Stores the verify code and the time it was saved in shared preferences.
 * If the difference between the current time and the saved time is more than 30 mins, the verify code
 * is cleared so the password can no longer be reset with it.
 */
public class ForgotPassModel {


    /**
     * Returns the saved verify code, or an empty string once more than 30 minutes have passed
     * since it was saved.
     */
    public static String getVerifyCode(){

       long time_save_verify_code = ApplicationModules.getInstant().getDataManager().getLong("TIME_SAVE_VERIFY_CODE");
       // A saved time of zero or less means nothing was ever stored, so no expiry check is made.
       if( time_save_verify_code > 0 && (System.currentTimeMillis() - time_save_verify_code) > TimeSpan.fromMinutes(30)){
           // Clearing also stamps a fresh save time, so the empty code stays until the next save.
           saveVerifyCode("");
       }
        return ApplicationModules.getInstant().getDataManager().getString("VERIFY_CODE");
    }

    /**
     * Time is saved before the code; each save restarts the 30 minute window.
     */
    public static void saveVerifyCode(String code){
        ApplicationModules.getInstant().getDataManager().saveLong("TIME_SAVE_VERIFY_CODE",System.currentTimeMillis());
        ApplicationModules.getInstant().getDataManager().saveString("VERIFY_CODE",code);
    }

}
