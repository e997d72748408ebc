/*
 * Shows a modal alert with a check icon, the title in green and the message in grey italics, both
 * rendered from HTML. Back presses and taps outside the dialog do not close it; the green Ok
 * button dismisses it.
 */
package com.sollenor.spinthewheel.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.sollenor.spinthewheel.R;

public class SuccessDialog {


    public static void showSuccessDialog(Context context,String title,String message){

        String title_ = "<h6> <font color='#49b53f'>"+title+"</font></h6>";
        String message_ = "<i><font color='#808080'>"+message+"</i></font>";

        // The AppCompat builder needs a context with an AppCompat theme, such as an
        // AppCompatActivity.
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle(Html.fromHtml(title_));
        builder.setMessage(Html.fromHtml(message_));
        builder.setIcon(R.drawable.ic_check_circle);
        builder.setPositiveButton(Html.fromHtml("<b><font color='#49b53f'>Ok</b></font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setCancelable(false)
                .show();
    }


}
