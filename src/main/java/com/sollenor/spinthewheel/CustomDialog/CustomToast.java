/*
 * Shows a short toast at the top of the screen, using a custom layout that holds the message, with
 * the text zooming in. It uses the same layout and animation as CustomCenterToast; only the
 * gravity is different.
 */
package com.sollenor.spinthewheel.CustomDialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenor.spinthewheel.R;

public class CustomToast {

    public static void showCustomTost(Context context,String message){

        try {
            LayoutInflater inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.tost_castom,null);


            TextView tvTost = layout.findViewById(R.id.tvTost_msg);
            tvTost.setText(message);

            Toast toast = new Toast(context);


            Animation animZoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
            tvTost.setAnimation(animZoomIn);

            toast.setView(layout);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();

        }
        catch (Exception e){}






    }
}
