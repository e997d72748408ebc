/*
 * Lists the user's past wins in a RecyclerView, one row_wing_his row per DKBWingsHisModel, showing
 * each win's date and amount as given.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Model.DKBWingsHisModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class DKBWingHisAdapter extends RecyclerView.Adapter<DKBWingHisAdapter.MyViewHolder> {

    private ArrayList<DKBWingsHisModel>mlistDKBWinHis;
    private Context mcontext;

    public DKBWingHisAdapter(Context mcontext, ArrayList<DKBWingsHisModel> mlistDKBWinHis) {
        this.mlistDKBWinHis = mlistDKBWinHis;
        this.mcontext = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wing_his, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Both text views are set on every bind, so reused rows always show the current entry's
        // date and amount.
        holder.tvWinDate.setText(mlistDKBWinHis.get(position).getWin_date());
        holder.tvWinAmount.setText(mlistDKBWinHis.get(position).getWinning_amt());
    }

    @Override
    public int getItemCount() {
        // The size comes from the caller's list, held by reference, so changes need a notify call
        // to appear.
        return mlistDKBWinHis.size();
    }

    /**
     * Caches the date and amount views once, when the row is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvWinDate,tvWinAmount;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvWinDate = itemView.findViewById(R.id.tvWinDate);
            tvWinAmount = itemView.findViewById(R.id.tvWinAmount);
        }
    }
}
