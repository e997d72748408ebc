/*
 * Shows a ranked list of red-ball results in a RecyclerView, one row per RedBallResultModel,
 * inflated from row_red_ball. When bound, each holder reads its entry at the current adapter
 * position and writes the rank and name, then the red-ball total. It colours its text according to
 * whether the entry's user id matches the saved user_id preference, and toggles a trophy icon from
 * the winner flag. The adapter works on the caller's list directly, so later changes show only
 * after a notify call.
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

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.Model.RedBallResultModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class CBRedResultAdapter extends RecyclerView.Adapter<CBRedResultAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<RedBallResultModel>mListRedBAll;
    public CBRedResultAdapter(Context mContext, ArrayList<RedBallResultModel> mListRedBAll) {
        this.mContext = mContext;
        this.mListRedBAll = mListRedBAll;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_red_ball, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The holder does all binding itself, reading the row through getAdapterPosition instead
        // of the position passed here.
        holder.bind();
    }

    @Override
    public int getItemCount() {
        // Size comes from the list held by reference, so adding to it without notifying leaves the
        // RecyclerView out of step.
        return mListRedBAll.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvBall;
        ImageView IvTrophy;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvBall = itemView.findViewById(R.id.tvBall);
            tvName = itemView.findViewById(R.id.tvName);
            IvTrophy = itemView.findViewById(R.id.IvTrophy);
        }
        public void bind() {
            // Rank and name are joined with ". ", so an entry whose position is 1 is shown as "1.
            // " and then the name.
            tvName.setText(mListRedBAll.get(getAdapterPosition()).getPosition()+". "+mListRedBAll.get(getAdapterPosition()).getUser_name());
            tvBall.setText(mListRedBAll.get(getAdapterPosition()).getTotal_red_ball());
            // Highlight the current user's own row
            if(mListRedBAll.get(getAdapterPosition()).getUser_id().equalsIgnoreCase(YoDB.getPref().read("user_id",""))){
                tvName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                tvBall.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            }
            else {
                // Non-matching rows are set to orange on every bind, so a recycled holder never
                // keeps the white used for the current user.
                tvName.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                tvBall.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
            }
            // Compared without regard to case; only a "yes" winner value shows the trophy, and
            // everything else hides it completely with GONE.
            if(mListRedBAll.get(getAdapterPosition()).getWinner().equalsIgnoreCase("yes")){
                IvTrophy.setVisibility(View.VISIBLE);
            }
            else {
                IvTrophy.setVisibility(View.GONE);
            }
        }
    }
}
