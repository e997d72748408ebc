/*
 * Shows one ball per number. The chosen ball's text is colored red, and the number is swapped for
 * a selected image when the ball's status is neither active nor not_played. A tap records the
 * tapped position as the selection and passes it, with the tapped view, to the listener set
 * through setListners. The adapter does not refresh rows itself on a tap, so the new color appears
 * only after the owner notifies a change.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.Fragment.BossKaBossFragment;
import com.sollenor.spinthewheel.Model.BKBNumberModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class BKBBallAdapter extends RecyclerView.Adapter<BKBBallAdapter.MyViewHolder> {

    private Context mcontext;
    private ArrayList<BKBNumberModel> mListBKBNumber;
    private BossKaBossFragment.OnBKBBallAdapterClickListner adapterClickListner;
    /**
     * Starts at 25, so the ball at position 25 is drawn red until a tap changes it; with 25 balls
     * or fewer, no ball is red at first.
     */
    private int selectedPosition=25;

    public BKBBallAdapter(Context mcontext, ArrayList<BKBNumberModel> mListBKBNumber) {
        this.mcontext = mcontext;
        this.mListBKBNumber = mListBKBNumber;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvBallNumber;
        FrameLayout flBallBuy;
        ImageView ivSelected;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBallNumber=itemView.findViewById(R.id.tvBallNumber);
            flBallBuy=itemView.findViewById(R.id.flBallBuy);
            ivSelected= itemView.findViewById(R.id.ivSelected);

        }

        /**
         * Called on every bind and replaces any earlier click listener; getAdapterPosition is read
         * at tap time, so a recycled holder reports the position it shows now.
         */
        public void itemViewBind() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();

                    // With no listener registered, a tap still updates selectedPosition but tells
                    // no one.
                    if (adapterClickListner != null) {
                        adapterClickListner.onBallClick(selectedPosition, v);
                    }
                }
            });
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ball,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvBallNumber.setText(mListBKBNumber.get(position).getNum());

        // Red marks the stored selection; every other row is reset to the primary color because a
        // recycled holder keeps whatever color it last had.
        if (selectedPosition == position) {
            holder.tvBallNumber.setTextColor(ContextCompat.getColor(mcontext, R.color.red));
        } else {
            holder.tvBallNumber.setTextColor(ContextCompat.getColor(mcontext, R.color.colorPrimary));
        }
        // A ball shows its number when its model status is active or not_played, or when the
        // preference keyed chance plus the position reads active (for example, chance3 for
        // position 3); any other status shows the selected image instead.
        if(mListBKBNumber.get(position).getStatus().equalsIgnoreCase("active")||YoDB.getPref().read("chance"+position,"").equalsIgnoreCase("active"))
        {
            holder.ivSelected.setVisibility(View.GONE);
            holder.tvBallNumber.setVisibility(View.VISIBLE);
       }else if(mListBKBNumber.get(position).getStatus().equalsIgnoreCase("not_played"))
        {
            holder.ivSelected.setVisibility(View.GONE);
            holder.tvBallNumber.setVisibility(View.VISIBLE);
        }

        else
        {
            holder.ivSelected.setVisibility(View.VISIBLE);
            holder.tvBallNumber.setVisibility(View.GONE);
        }
        holder.itemViewBind();
    }

    @Override
    public int getItemCount() {
        return mListBKBNumber.size();
    }

    /**
     * The listener must be set before taps arrive; it receives the tapped position and the tapped
     * view.
     */
    public void setListners(BossKaBossFragment.OnBKBBallAdapterClickListner adapterClickListner) {
        this.adapterClickListner = adapterClickListner;
    }
}
