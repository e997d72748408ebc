/*
 * Shows the selectable coin amounts as a single-choice list, one row per DKBGetAmountModel. A tap
 * stores the row's position as the selection and rebinds every row, so only the chosen amount gets
 * the highlighted background and white text. The position and the clicked view are then handed to
 * the listener set through setListners. The selection lives only in this adapter.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Fragment.DasKaBossFragment;
import com.sollenor.spinthewheel.Model.DKBGetAmountModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class DKBSelectCoinAdapter extends RecyclerView.Adapter<DKBSelectCoinAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<DKBGetAmountModel>mlistGetAmount;
    private DasKaBossFragment.OnDKBSelectCoinAdapterClickListner adapterClickListner;

    // 555 acts as "nothing selected yet"
    private int  selectedPosition= 555;

    public DKBSelectCoinAdapter(Context mContext, ArrayList<DKBGetAmountModel> mlistGetAmount) {
        this.mContext = mContext;
        this.mlistGetAmount = mlistGetAmount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dkb_select_coin, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.tvPayAmount.setText(mlistGetAmount.get(position).getAmount());

        // For example, after the third row is tapped, selectedPosition is 2: row 2 gets
        // text_view_game2 with white text, and every other row is reset to text_view_game with
        // colorPrimary.
        if(selectedPosition == position){
            holder.tvPayAmount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.text_view_game2));
            holder.tvPayAmount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        else {
            holder.tvPayAmount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.text_view_game));
            holder.tvPayAmount.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
        }
        // The handler is reattached on each bind, so every row clicks with its current position.
        holder.itemViewBind();
    }

    @Override
    public int getItemCount() {
        return mlistGetAmount.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvPayAmount;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvPayAmount = itemView.findViewById(R.id.tvPayAmount);
        }
        public void itemViewBind() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is saved and the whole list is refreshed before the listener
                    // runs, so the highlight moves even if no listener is set.
                    selectedPosition =  getAdapterPosition();
                    notifyDataSetChanged();
                    if (adapterClickListner != null) {
                        // Passes the newly saved position rather than reading getAdapterPosition
                        // again.
                        adapterClickListner.onSelectCoinClick(selectedPosition,v);
                    }
                }
            });
        }
    }
    /**
     * Replaces any earlier listener; taps made before a listener is set change only the highlight.
     */
    public void setListners(DasKaBossFragment.OnDKBSelectCoinAdapterClickListner listner) {
        this.adapterClickListner = listner;
    }
}
