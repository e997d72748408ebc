/*
 * Wraps one ProgressDialog built for the given context. showDialog sets the message before showing
 * it, dismissDialog hides it, and getDialog hands out that same instance.
 */
package com.sollenor.spinthewheel.Helper;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressController {

    private ProgressDialog progressDialog;

    public ProgressController(Context context) {
        progressDialog = new ProgressDialog(context);
    }

    public ProgressDialog getDialog() {
        return progressDialog;
    }

    public void showDialog(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissDialog() {
        progressDialog.dismiss();
    }
}
