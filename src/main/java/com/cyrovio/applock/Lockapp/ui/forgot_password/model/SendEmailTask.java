/*
 * Emails a verify code off the main thread, with a progress dialog that cannot be cancelled while
 * it runs and a toast showing the outcome afterward. AsyncTask calls onPreExecute first, which
 * creates the dialog. doInBackground then stores the send result or the exception message in
 * mSendMailResult. onPostExecute reads that field and dismisses the dialog, so it relies on that
 * call order.
 */
package com.cyrovio.applock.Lockapp.ui.forgot_password.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;

public class SendEmailTask extends AsyncTask {
    private static final String EMAIL_BODY_COMPANY = ".\nExample Labs Ltd.";
    private static final String REST_PASS_EMAIL = "reset.pass@mail.example";
    private static final String REST_PASS_EMAIL_PASSWORD = "YOUR_EMAIL_PASSWORD";
    private ProgressDialog mStatusDialog;
    private final Context mContext;
    private String mSendMailResult;

    public SendEmailTask(Context context) {
        mContext = context;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // params must hold the recipient address at index 0 and the code at index 1; fewer
        // elements throw ArrayIndexOutOfBoundsException on the background thread.
        String emailTo = params[0].toString();
        String code = params[1].toString();
        EMailSender sender = new EMailSender(REST_PASS_EMAIL, REST_PASS_EMAIL_PASSWORD);
        try {
            mSendMailResult = sender.sendMail(mContext.getResources().getString(R.string.reset_pass_email_subject),
                    mContext.getResources().getString(R.string.reset_pass_email_body1) + " " + code + EMAIL_BODY_COMPANY,
                    REST_PASS_EMAIL, emailTo);

        } catch (Exception e) {
            e.printStackTrace();
            // An exception's message becomes the toast text in onPostExecute; it may be null.
            mSendMailResult = e.getMessage();
        }
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        mStatusDialog.dismiss();
        // Only the exact string SEND_MAIL_SUCCESS counts as success; any other result from
        // sendMail is shown to the user as it is.
        if ("SEND_MAIL_SUCCESS".equals(mSendMailResult)) {
            ToastUtils.show(R.string.reset_pass_confirm_sent_email);
        } else {
            ToastUtils.show(mSendMailResult);
        }
    }


    @Override
    public void onPreExecute() {
        mStatusDialog = new ProgressDialog(mContext);
        mStatusDialog.setMessage(mContext.getResources().getString(R.string.sending_email));
        mStatusDialog.setIndeterminate(false);
        mStatusDialog.setCancelable(false);
        mStatusDialog.show();
    }
}
