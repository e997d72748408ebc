/*
 * Shows a short toast built from a custom layout, with the message in its text view and a zoom-in
 * animation on that view. The layout is inflated with no parent and then handed to the toast.
 * Gravity is set to NO_GRAVITY with zero offsets, whereas CustomToast uses TOP.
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

public class CustomCenterToast {

    public static void showCustomCenterToast(Context context,String message){


        LayoutInflater inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.tost_castom,null);


        TextView tvTost = layout.findViewById(R.id.tvTost_msg);
        tvTost.setText(message);

        Toast toast = new Toast(context);


        Animation animZoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        tvTost.setAnimation(animZoomIn);

        toast.setView(layout);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();




    }
}
