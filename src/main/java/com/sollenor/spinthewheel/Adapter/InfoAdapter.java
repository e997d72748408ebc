/*
 * Shows a plain list of text lines in a RecyclerView, one row_info row per element. Each element's
 * toString becomes the row's title.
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

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.MyViewHolder> {

    private Context mcontext;
    /**
     * A raw ArrayList is used, so elements of any type can be passed, and each appears by its
     * toString text.
     */
    private ArrayList mlistinfo;

    public InfoAdapter(Context mcontext, ArrayList mlistinfo) {
        this.mcontext = mcontext;
        this.mlistinfo = mlistinfo;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_info, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
      // Converts each element with toString, so strings appear unchanged and other objects show
      // their own text form.
      holder.tvTitle.setText(mlistinfo.get(position).toString());
    }

    @Override
    public int getItemCount() {
        // The row count is simply the list size, read from the caller's list on each call.
        return mlistinfo.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
