/*
 * Lists live result rows, each with a 1-based serial number, the player's name and the game_play
 * value. A row whose user id matches the stored user_id preference gets a different background
 * drawable, so the current user's entry stands out. Text colors are the same in both cases.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.Model.BKBResultModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class BKBLiveResultAdapter extends RecyclerView.Adapter<BKBLiveResultAdapter.MyViewHolder> {

    private Context mcontext;
    private ArrayList<BKBResultModel> mlistResult;
    /**
     * Counts bind calls over the adapter's whole life and is only logged, so it has no effect on
     * what the rows show.
     */
    private int Count = 0;

    public BKBLiveResultAdapter(Context mcontext, ArrayList<BKBResultModel> mlistResult) {
        this.mcontext = mcontext;
        this.mlistResult = mlistResult;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvBKBLiveAmount,tvBKBLiveSL,tvNo;
        LinearLayout llBKBLiveResult;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBKBLiveAmount= itemView.findViewById(R.id.tvBKBLiveAmount);
            tvBKBLiveSL= itemView.findViewById(R.id.tvBKBLiveSL);
            llBKBLiveResult= itemView.findViewById(R.id.llBKBLiveResult);
            tvNo= itemView.findViewById(R.id.tvNo);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bkb_live_result,parent,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvBKBLiveAmount.setText(mlistResult.get(position).getGame_play());
        Log.e("SL: ", String.valueOf(Count));
        Count++;
        // row number follows the list position, so rebinding keeps it stable
        holder.tvNo.setText(String.valueOf(position + 1)+".");
        holder.tvBKBLiveSL.setText(mlistResult.get(position).getUser_name());

        // The match ignores case; when no user_id is stored, the empty preference value only
        // matches an empty user id.
        if (mlistResult.get(position).getUser_id().equalsIgnoreCase(YoDB.getPref().read("user_id",""))) {
            Log.e("Am", "called");
            holder.llBKBLiveResult.setBackground(mcontext.getDrawable(R.drawable.sq_back4));
            holder.tvBKBLiveSL.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
            holder.tvBKBLiveAmount.setTextColor(mcontext.getResources().getColor(R.color.red));
        } else {
            holder.llBKBLiveResult.setBackground(mcontext.getDrawable(R.drawable.sq_back5));
            holder.tvBKBLiveSL.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
            holder.tvBKBLiveAmount.setTextColor(mcontext.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return mlistResult.size();
    }
}
