/*
 * Shows a short toast holding a single image chosen from a colour name, with a zoom in-and-out
 * animation on that image. The colour string selects the drawable, and then the inflated layout is
 * handed to a new toast shown for the short duration.
 */
package com.sollenor.spinthewheel.CustomDialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.sollenor.spinthewheel.R;

public class CustomImageToast {

    public  static  void CustomImageToast(Context context,String color){


        LayoutInflater inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.castom_image_tost,null);
        ImageView ivCollected = layout.findViewById(R.id.ivCollected);


        // Matching ignores case, so "RED" and "red" both pick the red ball. Any other name, such
        // as "green", gets the fallback drawable, and a null colour throws here.
        if(color.equalsIgnoreCase("red")){



            ivCollected.setImageResource(R.drawable.red_ball2);

        }else  if(color.equalsIgnoreCase("Yellow")){

            ivCollected.setImageResource(R.drawable.yellowball2);

        }else if(color.equalsIgnoreCase("blue")){

            ivCollected.setImageResource(R.drawable.blue_ball2);

        }else {

            ivCollected.setImageResource(R.drawable.bkb_imo);

        }



        Toast toast = new Toast(context);


        Animation animZoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        ivCollected.setAnimation(animZoomIn);

        toast.setView(layout);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();




    }
}
