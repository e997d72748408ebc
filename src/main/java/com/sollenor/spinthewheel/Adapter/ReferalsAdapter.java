/*
 * Lists referrals in a RecyclerView, one row per ReferralsModel showing a serial number, a user
 * name and a referral coin value. The RecyclerView inflates rows in onCreateViewHolder, fills them
 * in onBindViewHolder from the list given to the constructor, and sizes the list with
 * getItemCount. The holder caches the three TextViews, so binding needs no view lookups.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Model.ReferralsModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class ReferalsAdapter extends RecyclerView.Adapter<ReferalsAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<ReferralsModel> mListReferrals;
    /**
     * Scratch value that is overwritten on every bind, so it only ever holds the serial number of
     * the row bound last and carries nothing from one row to the next.
     */
    private int Count=0;

    public ReferalsAdapter(Context mContext, ArrayList<ReferralsModel> mListReferrals) {
        this.mContext = mContext;
        this.mListReferrals = mListReferrals;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_referals, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // serial number follows the row position, so rebinding on scroll keeps it stable
        Count = position + 1;

           // Serial numbers start at 1: the row at position 0 shows 1, and the row at position 4
           // shows 5.
           holder.tvSlNo.setText(String.valueOf(Count));
           holder.tvUserName.setText(mListReferrals.get(position).getUser_name());
           holder.tvCoin.setText(mListReferrals.get(position).getRefer_coin());

    }

    @Override
    public int getItemCount() {
        return mListReferrals.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSlNo, tvUserName, tvCoin;


        public MyViewHolder(View itemView) {
            super(itemView);


            tvSlNo = itemView.findViewById(R.id.tvSlNo);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvCoin = itemView.findViewById(R.id.tvCoin);
        }
    }
}
