/*
 * Gson-mapped body of the forgot-password reply, which ApiHelper uses as its response type; the
 * JSON keys response_message and response_code fill the two string fields, which plain getters and
 * setters read and write.
 */
package com.cyrovio.applock.Lockapp.data.network.response;

import com.google.gson.annotations.SerializedName;

public class ResponseForgotPass {

    @SerializedName("response_message")
    String responseMessage;

    @SerializedName("response_code")
    String responseCode;

    public String getReponseMessage() {
        return responseMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setReponseMessage(String reponseMessage) {
        this.responseMessage = reponseMessage;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
