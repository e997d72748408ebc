/*
 * Shows a list of payout entries in a RecyclerView, one row_payout row per element of a raw list.
 * Each element's toString is written into the online-pay text view.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class PayOutAdapter extends RecyclerView.Adapter<PayOutAdapter.MyViewHolder> {

    private Context mcontext;
    /**
     * The list is raw, so any element type is accepted and displayed through toString.
     */
    private ArrayList mlistpayAmount;

    public PayOutAdapter(Context mcontext, ArrayList mlistpayAmount) {
        this.mcontext = mcontext;
        this.mlistpayAmount = mlistpayAmount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_payout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
      // Only tvOnlinePay receives data here; for example, an element 500 is shown as "500".
      holder.tvOnlinePay.setText(mlistpayAmount.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return mlistpayAmount.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * All three views are looked up when the holder is created, though binding writes only to
         * tvOnlinePay.
         */
        TextView tvDateTime,tvOnlinePay,tvWallet;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvOnlinePay = itemView.findViewById(R.id.tvOnlinePay);
            tvWallet = itemView.findViewById(R.id.tvWallet);
        }
    }
}
