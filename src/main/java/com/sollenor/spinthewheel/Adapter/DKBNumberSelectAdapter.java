/*
 * Shows a grid of boxes that the user picks from, one per CBBoxModel, each drawn as an unopened
 * gift or as the ball it revealed. Binding picks the image from the box's status and colour and
 * then attaches a click handler. That handler reports the tapped position and the row's ImageView
 * to the listener set through setListners. The fragment's listener interface carries the click
 * back, so the caller can update the box's image in place.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Fragment.DasKaBossFragment;
import com.sollenor.spinthewheel.Model.CBBoxModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class DKBNumberSelectAdapter extends RecyclerView.Adapter<DKBNumberSelectAdapter.MyViewHolder> {

    private Context mContext;
    ArrayList<CBBoxModel> mListCBBox;
    private DasKaBossFragment.OnCBBoxAdapterClickListner adapterClickListner;
    int[] images = {R.drawable.bkb_imo, R.drawable.red_ball2, R.drawable.blue_ball2,
            R.drawable.bkb_imo, R.drawable.bkb_imo};
    String selectedColor;
    /**
     * Starts at -1, which is RecyclerView's value for no position.
     */
    int ClickedPos = -1;

    public DKBNumberSelectAdapter(Context mContext, ArrayList<CBBoxModel> mListCBBox) {
        this.mContext = mContext;
        this.mListCBBox = mListCBBox;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dkb_numbers, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Unopened boxes alternate between two gift images; opened ones show their revealed ball
        if(mListCBBox.get(position).getStatus().equalsIgnoreCase("active")) {
            // Parity picks the gift image, so positions 0, 2, 4 get gift_box3 and 1, 3, 5 get
            // gift2.
            if (position % 2 == 0) {
                holder.ivImg.setImageResource(R.drawable.gift_box3);
            } else {
                holder.ivImg.setImageResource(R.drawable.gift2);
            }
        }
        else if (mListCBBox.get(position).getStatus().equalsIgnoreCase("inactive")){
            if (mListCBBox.get(position).getColor().equalsIgnoreCase("red")){
                holder.ivImg.setImageResource(R.drawable.red_ball2);
            }
            else if (mListCBBox.get(position).getColor().equalsIgnoreCase("yellow")){
                holder.ivImg.setImageResource(R.drawable.yellowball2);
            }
            else if (mListCBBox.get(position).getColor().equalsIgnoreCase("blue")){
                holder.ivImg.setImageResource(R.drawable.blue_ball2);
            }
            else if (mListCBBox.get(position).getColor().equalsIgnoreCase("emoji")){
                holder.ivImg.setImageResource(R.drawable.bkb_imo);
            }
        }
        // The click listener is reattached on every bind, so it always reads the holder's current
        // adapter position when tapped.
        holder.itemViewBind();
    }

    @Override
    public int getItemCount() {
        return mListCBBox.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;
        ImageView ivImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.ivImg);
        }

        public void itemViewBind() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are logged with the adapter position at the time of the tap.
                    Log.e("AdapterPos =", String.valueOf(getAdapterPosition()));
                    // With no listener set, taps are logged but otherwise ignored. The ImageView
                    // is passed along so the caller can change the tapped box's picture directly.
                    if (adapterClickListner != null) {
                        adapterClickListner.onBoxClick(getAdapterPosition(), ivImg);
                    }
                }
            });
        }
    }

    /**
     * Must be called before taps are to be reported; the latest listener replaces any earlier one.
     */
    public void setListners(DasKaBossFragment.OnCBBoxAdapterClickListner listner) {
        this.adapterClickListner = listner;
    }
}
