/*
 * Shows a list of withdrawal amount entries as rows in a RecyclerView, each row inflated from the
 * payout layout. onBindViewHolder writes the item at the row's position, through toString(), into
 * the row's online-pay TextView, and getItemCount reads the same list.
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

public class WithdrawalAdapter extends RecyclerView.Adapter<WithdrawalAdapter.MyViewHolder> {

    private Context mcontext;
    /**
     * Untyped list; any element type is accepted because binding only calls toString() on it.
     */
    private ArrayList mlistwithdAmount;

    public WithdrawalAdapter(Context mcontext, ArrayList mlistwithdAmount) {
        this.mcontext = mcontext;
        this.mlistwithdAmount = mlistwithdAmount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.tvOnlinePay.setText(mlistwithdAmount.get(position).toString());



    }



    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows.
        return mlistwithdAmount.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDateTime,tvOnlinePay,tvWallet;

        public MyViewHolder(View itemView) {
            super(itemView);


            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvOnlinePay = itemView.findViewById(R.id.tvOnlinePay);
            tvWallet = itemView.findViewById(R.id.tvWallet);


        }
    }
}
