/*
 * Shows a list of plain items as rows in a RecyclerView, one line of text per item. The
 * RecyclerView calls onCreateViewHolder to inflate a row, onBindViewHolder to fill that row from
 * the list at a position, and getItemCount to learn how many rows there are. All three read the
 * same list that was passed to the constructor.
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

public class PrivacyPolicyAdapter extends RecyclerView.Adapter<PrivacyPolicyAdapter.MyViewHolder> {

    private Context mcontext;
    /**
     * Untyped list: each element is shown through its toString(), so any element type can be
     * displayed.
     */
    private ArrayList mlistprivacyPolicy;


    public PrivacyPolicyAdapter(Context mcontext, ArrayList mlistprivacyPolicy) {
        this.mcontext = mcontext;
        this.mlistprivacyPolicy = mlistprivacyPolicy;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_privacy_policy, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.tvTitle.setText(mlistprivacyPolicy.get(position).toString());



    }



    @Override
    public int getItemCount() {
        return mlistprivacyPolicy.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);


            tvTitle = itemView.findViewById(R.id.tvTitle);

        }
    }
}
