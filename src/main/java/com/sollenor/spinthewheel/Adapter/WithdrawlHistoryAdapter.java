/*
 * Lists a user's withdrawal requests in a RecyclerView, one row per WithdrawlHistoryModel showing
 * the amount, phone, a status label, a date and one of three check icons. onBindViewHolder chooses
 * how a row looks from the item's success status: not yet paid, rejected, or anything else, which
 * is shown as paid. Holders are recycled, so every branch sets the label text, its colour, the
 * date and the visibility of all three icons. This way no state from a row bound earlier is left
 * behind.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Model.WithdrawlHistoryModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class WithdrawlHistoryAdapter extends RecyclerView.Adapter<WithdrawlHistoryAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<WithdrawlHistoryModel> mListWithdrawlHis;

    public WithdrawlHistoryAdapter(Context mContext, ArrayList<WithdrawlHistoryModel> mListWithdrawlHis) {
        this.mContext = mContext;
        this.mListWithdrawlHis = mListWithdrawlHis;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_withdrawl_history, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        holder.tvAmount.setText(mListWithdrawlHis.get(position).getAmount());
        holder.tvPhone.setText(mListWithdrawlHis.get(position).getPhone());

         // The status match ignores case, so "NOT_PAID" and "not_paid" both count as pending; a
         // null status throws here.
         if(mListWithdrawlHis.get(position).getSuccess_status().equalsIgnoreCase("not_paid")){

             holder.tvPayResult.setText("Requested");
             // Pending and rejected rows show the request date; only the success branch shows the
             // success date.
             holder.tvDateTime.setText(mListWithdrawlHis.get(position).getRequest_date());


             holder.ivCheck.setVisibility(View.GONE);
             holder.ivCheck2.setVisibility(View.GONE);
             // Pending shows only ivCheck3, rejected only ivCheck and success only ivCheck2, so
             // exactly one icon is visible in each row.
             holder.ivCheck3.setVisibility(View.VISIBLE);


             // Colours come from resources through ContextCompat, which needs the context passed
             // to the constructor; orange marks a pending request.
             holder.tvPayResult.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
         }
         else  if(mListWithdrawlHis.get(position).getSuccess_status().equalsIgnoreCase("rejected")){

             holder.tvPayResult.setText("Rejected");
             holder.tvDateTime.setText(mListWithdrawlHis.get(position).getRequest_date());

             holder.ivCheck.setVisibility(View.VISIBLE);
             holder.ivCheck2.setVisibility(View.GONE);
             holder.ivCheck3.setVisibility(View.GONE);



             holder.tvPayResult.setTextColor(ContextCompat.getColor(mContext,R.color.red));
         }else {

             holder.tvPayResult.setText("Success");
             holder.tvDateTime.setText(mListWithdrawlHis.get(position).getSuccess_date());

             holder.ivCheck.setVisibility(View.GONE);
             holder.ivCheck2.setVisibility(View.VISIBLE);
             holder.ivCheck3.setVisibility(View.GONE);


             holder.tvPayResult.setTextColor(ContextCompat.getColor(mContext,R.color.green));
         }


    }

    @Override
    public int getItemCount() {
        return mListWithdrawlHis.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDateTime, tvAmount, tvPayResult,tvPhone;
        ImageView ivCheck,ivCheck2,ivCheck3;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvPayResult = itemView.findViewById(R.id.tvPayResult);
            ivCheck = itemView.findViewById(R.id.ivCheck);
            ivCheck2 = itemView.findViewById(R.id.ivCheck2);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            ivCheck3 = itemView.findViewById(R.id.ivCheck3);


        }
    }
}
