/*
 * Shows a ranked list of yellow-ball results in a RecyclerView, one row per YellowBallResultModel,
 * reusing the row_red_ball layout. Each holder's bind takes the entry at its adapter position and
 * writes the rank with the user name and the yellow-ball total. It then picks white or orange text
 * by matching the entry's user id, ignoring case, against the user_id preference. Finally it shows
 * or hides a trophy from the winner field. The list passed in is not copied, so the caller must
 * notify the adapter after editing it.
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
import com.sollenor.spinthewheel.Model.YellowBallResultModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class CBYellowResultAdapter extends RecyclerView.Adapter<CBYellowResultAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<YellowBallResultModel> mListYellowBAll;
    public CBYellowResultAdapter(Context mContext, ArrayList<YellowBallResultModel> mListYellowBAll) {
        this.mContext = mContext;
        this.mListYellowBAll = mListYellowBAll;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_red_ball, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Binding is done in the holder, which uses getAdapterPosition to pick its entry.
        holder.bind();
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list, which must not be null once the adapter is attached.
        return mListYellowBAll.size();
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
            // Builds the label from the rank, ". " and the name; for example, position 2 gives "2.
            // " before the user name.
            tvName.setText(mListYellowBAll.get(getAdapterPosition()).getPosition()+". "+mListYellowBAll.get(getAdapterPosition()).getUser_name());
            tvBall.setText(mListYellowBAll.get(getAdapterPosition()).getTotal_yellow_ball());
            // Highlight the current user's own row
            if(mListYellowBAll.get(getAdapterPosition()).getUser_id().equalsIgnoreCase(YoDB.getPref().read("user_id",""))){
                tvName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                tvBall.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            }
            else {
                // Orange is set explicitly here because recycled holders would otherwise keep
                // white text from a previous current-user row.
                tvName.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                tvBall.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
            }
            // Any casing of "yes" makes the trophy visible, and any other winner value sets GONE
            // so the icon takes no space.
            if(mListYellowBAll.get(getAdapterPosition()).getWinner().equalsIgnoreCase("yes")){
                IvTrophy.setVisibility(View.VISIBLE);
            }
            else {
                IvTrophy.setVisibility(View.GONE);
            }
        }
    }
}
