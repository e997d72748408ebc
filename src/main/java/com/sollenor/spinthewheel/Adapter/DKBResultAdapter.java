/*
 * Lists past game results in a RecyclerView, one row_dkb_result row per DKBResultModel. Each row
 * shows the entry's date and time, the amount played and the amount won, copied as given.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Model.DKBResultModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class DKBResultAdapter extends RecyclerView.Adapter<DKBResultAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<DKBResultModel>mlistresult;
    public DKBResultAdapter(Context mContext, ArrayList<DKBResultModel> mlistresult) {
        this.mContext = mContext;
        this.mlistresult = mlistresult;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dkb_result, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Reads by the bind position and sets all three fields each time, so a recycled row never
        // keeps values from its earlier entry.
        holder.tvDateTime.setText(mlistresult.get(position).getDate_time());
        holder.tvPlayAmount.setText(mlistresult.get(position).getPlayed_amount());
        holder.tvWonAmount.setText(mlistresult.get(position).getWinning_amount());
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, which the adapter holds without copying.
        return mlistresult.size();
    }

    /**
     * Looks up the three text views once per holder so binding does no view search.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDateTime,tvPlayAmount,tvWonAmount;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvPlayAmount = itemView.findViewById(R.id.tvPlayAmount);
            tvWonAmount = itemView.findViewById(R.id.tvWonAmount);
        }
    }
}
