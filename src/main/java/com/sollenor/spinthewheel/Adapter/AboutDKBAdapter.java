/*
 * Fills a RecyclerView with description rows, one per model, using the same row_about_game layout
 * as the other about-game list. It keeps a reference to the caller's list rather than a copy, so
 * the caller controls when the rows change by editing that list and notifying the adapter.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Model.AboutDKBModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class AboutDKBAdapter extends RecyclerView.Adapter<AboutDKBAdapter.MyViewHolder> {

    private Context mcontext;
    private ArrayList<AboutDKBModel> mlistaboutDKB;

    public AboutDKBAdapter(Context mcontext, ArrayList<AboutDKBModel> mlistaboutDKB) {
        this.mcontext = mcontext;
        this.mlistaboutDKB = mlistaboutDKB;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvDesc;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder looks up its view once, so rebinding a recycled row only replaces the
            // text.
            tvDesc=itemView.findViewById(R.id.tvDesc);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_about_game,parent,false);
        return new AboutDKBAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AboutDKBAdapter.MyViewHolder holder, int position) {
        holder.tvDesc.setText(mlistaboutDKB.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows and no bind calls.
        return mlistaboutDKB.size();
    }
}
