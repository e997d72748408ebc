/*
 * Lists wallet transactions in a RecyclerView, one row per WalletTransactionModel showing the
 * amount, the date and time, the payment method and the coin count. onCreateViewHolder inflates a
 * row, and its holder caches the four TextViews. onBindViewHolder copies the fields of the item at
 * the given position into those views. getItemCount reports the list size, so the adapter has to
 * be notified after the list changes before the view shows the new data.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Model.WalletTransactionModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<WalletTransactionModel> mlistwalletTransaction;

    public TransactionAdapter(Context mContext, ArrayList<WalletTransactionModel> mlistwalletTransaction) {
        this.mContext = mContext;
        this.mlistwalletTransaction = mlistwalletTransaction;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaction, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {



        holder.tvAmount.setText(mlistwalletTransaction.get(position).getTxnamount());
        holder.tvDateTime.setText(mlistwalletTransaction.get(position).getDate_time());
        holder.tvPayMode.setText(mlistwalletTransaction.get(position).getPayment_method());
        // Only the coin field gets a label: a coin value of 25 shows as "Coin: 25", while the
        // other three fields are shown exactly as returned.
        holder.tvCoin.setText("Coin: "+mlistwalletTransaction.get(position).getCoin());



    }

    @Override
    public int getItemCount() {
        return mlistwalletTransaction.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount,tvDateTime,tvPayMode,tvCoin;


        public MyViewHolder(View itemView) {
            super(itemView);


            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvPayMode = itemView.findViewById(R.id.tvPayMode);
            tvCoin = itemView.findViewById(R.id.tvCoin);
        }
    }
}
