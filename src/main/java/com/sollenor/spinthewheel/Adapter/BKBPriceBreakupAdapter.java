/*
 * Shows a prize breakup as rows from row_price_breakup_bkb, each pairing a position label with its
 * coin amount, one row per model in list order. It reads only the list it was given and keeps no
 * other state, so what it shows depends entirely on the caller's list and when the caller notifies
 * it of changes.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Model.BKBPrizeBreakupModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class BKBPriceBreakupAdapter extends RecyclerView.Adapter<BKBPriceBreakupAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<BKBPrizeBreakupModel> mlistBKBPrizeBreakup;

    public BKBPriceBreakupAdapter(Context mContext, ArrayList<BKBPrizeBreakupModel> mlistBKBPrizeBreakup) {
        this.mContext = mContext;
        this.mlistBKBPrizeBreakup = mlistBKBPrizeBreakup;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvPosition,tvCoin;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPosition= itemView.findViewById(R.id.tvPosition);
            tvCoin= itemView.findViewById(R.id.tvCoin);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_price_breakup_bkb,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Position and amount are taken straight from the model and shown as they are, with no
        // formatting or numbering added by the adapter.
        holder.tvPosition.setText(mlistBKBPrizeBreakup.get(position).getPosition());
        holder.tvCoin.setText(mlistBKBPrizeBreakup.get(position).getAmount());

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; an empty breakup list shows no rows.
        return mlistBKBPrizeBreakup.size();
    }
}
