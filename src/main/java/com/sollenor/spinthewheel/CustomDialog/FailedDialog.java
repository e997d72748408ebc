/*
 * Shows a modal alert with a warning icon, the title in pink-red and the message in grey italics,
 * both rendered from HTML strings. Back presses and taps outside the dialog do not close it; only
 * the Ok button does.
 */
package com.sollenor.spinthewheel.CustomDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import com.sollenor.spinthewheel.R;

public class FailedDialog {


    public static  void showFailedDialog(Context context,String title,String message){


        String title_ = "<h7> <font color='#D81B60'>"+title+"</font></7>";
        String message_ = "<i><font color='#808080'>"+message+"</i></font>";

        // Uses the platform AlertDialog, whereas SuccessDialog uses the AppCompat one.
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle(Html.fromHtml(title_));
        builder.setMessage(Html.fromHtml(message_));
        builder.setIcon(R.drawable.ic_warning);
        builder.setPositiveButton(Html.fromHtml("<b><font color='#49b53f'>Ok</b></font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setCancelable(false)
                .show();

    }
}
