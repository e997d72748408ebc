/*
 * Marks an input field with an error message and moves the focus to it.
 */
package com.sollenor.spinthewheel.CustomDialog;

import android.widget.EditText;

public class ErrorFocus {

    public static void showErrorFocus(EditText edtName, String message){
        edtName.setError(message);
        edtName.requestFocus();
    }

}
