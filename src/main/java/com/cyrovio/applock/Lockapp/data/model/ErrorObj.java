/*
 * Error value holding a numeric code and a message. The message is either given directly or loaded
 * from a string resource through the application instance.
 */
package com.cyrovio.applock.Lockapp.data.model;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;

public class ErrorObj {
    private int errorCode;
    private String errorMsg;

    public ErrorObj() {
    }

    public ErrorObj(String error) {
        this.errorMsg = error;
    }

    /**
     * Needs BaseApplication.getInstance() to return the running application before this
     * constructor is used.
     */
    public ErrorObj(int resId) {
        this.errorMsg = BaseApplication.getInstance().getString(resId);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns an empty string instead of the message whenever MyTextUtils.isEmpty reports the
     * message as empty.
     */
    public String getErrorMsg() {
        return !MyTextUtils.isEmpty(errorMsg) ? errorMsg : "";
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
