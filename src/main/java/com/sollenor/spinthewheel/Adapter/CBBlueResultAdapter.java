/*
 * Shows a ranked list of blue-ball results in a RecyclerView, one row per BlueBallResultModel,
 * using the row_red_ball layout. Each holder's bind looks up its entry by adapter position and
 * fills in the rank, user name and blue-ball total. It colours the row by comparing the entry's
 * user id with the stored user_id preference, and shows a trophy for winners. The list is kept by
 * reference, so the owner must notify the adapter after changing it.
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
import com.sollenor.spinthewheel.Model.BlueBallResultModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class CBBlueResultAdapter extends RecyclerView.Adapter<CBBlueResultAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<BlueBallResultModel>mlistBlueBAll;
    public CBBlueResultAdapter(Context mContext, ArrayList<BlueBallResultModel> mlistBlueBAll) {
        this.mContext = mContext;
        this.mlistBlueBAll = mlistBlueBAll;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_red_ball, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Binding is handed to the holder, which finds its row through getAdapterPosition rather
        // than the position argument.
        holder.bind();
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on every call, so the list must be set before the
        // RecyclerView first lays out.
        return mlistBlueBAll.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvBall;
        ImageView IvTrophy;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvBall = itemView.findViewById(R.id.tvBall);
            tvName = itemView.findViewById(R.id.tvName);
            IvTrophy = itemView.findViewById(R.id.IvTrophy);
        }
        public void bind() {
            // The label is rank, a dot, a space and the name, so an entry at position 3 shows "3.
            // " followed by its user name.
            tvName.setText(mlistBlueBAll.get(getAdapterPosition()).getPosition()+". "+mlistBlueBAll.get(getAdapterPosition()).getUser_name());
            tvBall.setText(mlistBlueBAll.get(getAdapterPosition()).getTotal_blue_ball());
            // Highlight the current user's own row
            if(mlistBlueBAll.get(getAdapterPosition()).getUser_id().equalsIgnoreCase(YoDB.getPref().read("user_id",""))){
                tvName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                tvBall.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            }
            else {
                // Both branches set explicit colours because holders are recycled, and a reused
                // row must not keep the white of an earlier match.
                tvName.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                tvBall.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
            }
            // The match ignores case, so "yes" and "YES" both show the trophy; any other value
            // uses GONE, which also removes the icon's space.
            if(mlistBlueBAll.get(getAdapterPosition()).getWinner().equalsIgnoreCase("yes")){
                IvTrophy.setVisibility(View.VISIBLE);
            }
            else {
                IvTrophy.setVisibility(View.GONE);
            }
        }
    }
}
