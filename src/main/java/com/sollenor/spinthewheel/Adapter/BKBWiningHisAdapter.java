/*
 * Renders a winning history, one row per model, showing each entry's date_time and winning amount
 * exactly as given. The adapter does no sorting, filtering or formatting, so rows appear in the
 * order of the list passed to the constructor, which it keeps by reference.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Model.BKBWingsModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class BKBWiningHisAdapter extends RecyclerView.Adapter<BKBWiningHisAdapter.MyViewHolder> {

    private Context mcontext;
    private ArrayList<BKBWingsModel> mlistWinHis;

    public BKBWiningHisAdapter(Context mcontext, ArrayList<BKBWingsModel> mlistWinHis) {
        this.mcontext = mcontext;
        this.mlistWinHis = mlistWinHis;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvWinDate, tvWinAmount;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvWinDate= itemView.findViewById(R.id.tvWinDate);
            tvWinAmount= itemView.findViewById(R.id.tvWinAmount);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wing_his,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Both text views are set on every bind, so a recycled row never keeps values from an
        // earlier entry.
        holder.tvWinDate.setText(mlistWinHis.get(position).getDate_time());
        holder.tvWinAmount.setText(mlistWinHis.get(position).getWinning_amt());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; an empty history shows no rows.
        return mlistWinHis.size();
    }

}
