/*
 * Feeds a RecyclerView with one row per model. Each row is inflated from row_about_game and shows
 * only that model's description. The adapter keeps a reference to the caller's list, not a copy,
 * so later changes to that list appear once the adapter is notified.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Model.AboutBKBModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class AboutBKBAdapter extends RecyclerView.Adapter<AboutBKBAdapter.MyViewHolder> {

    private Context mcontext;
    private ArrayList<AboutBKBModel> mlistaboutBKB;

    public AboutBKBAdapter(Context mcontext, ArrayList<AboutBKBModel> mlistaboutBKB) {
        this.mcontext = mcontext;
        this.mlistaboutBKB = mlistaboutBKB;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvDesc;
        /**
         * The description view is found once per holder, so each bind only sets text.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDesc=itemView.findViewById(R.id.tvDesc);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_about_game,parent,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvDesc.setText(mlistaboutBKB.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; an empty list shows no rows.
        return mlistaboutBKB.size();
    }
}
