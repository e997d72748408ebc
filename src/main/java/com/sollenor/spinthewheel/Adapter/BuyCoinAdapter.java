/*
 * Lists coin packs. Each row shows the coin count with a Coin suffix, the price, and an image
 * loaded by Glide from the model's image value. The buy button opens PaymentActivity with the
 * pack's money value under the amount extra, so the payment screen gets the price of the tapped
 * row. Binding is done by the holder through bind, which finds its row with getAdapterPosition
 * instead of the position argument.
 */
package com.sollenor.spinthewheel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollenor.spinthewheel.Activity.PaymentActivity;
import com.sollenor.spinthewheel.Model.BuyCoinModel;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;

public class BuyCoinAdapter extends RecyclerView.Adapter<BuyCoinAdapter.BuyCoinViewHolder> {

    private ArrayList<BuyCoinModel> mListBuyCoin;
    private Context mContext;
    private MediaPlayer mplayerBuy;

    public BuyCoinAdapter(Context context, ArrayList<BuyCoinModel> mListBuyCoin) {
        this.mListBuyCoin = mListBuyCoin;
        this.mContext=context;
    }

    @NonNull
    @Override
    public BuyCoinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_buy_coin,parent,false);
        return new BuyCoinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BuyCoinViewHolder holder, int position) {
        // The position is not passed down; bind looks up its row through getAdapterPosition
        // instead.
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return mListBuyCoin.size();
    }

    public class BuyCoinViewHolder extends RecyclerView.ViewHolder {

        TextView tvCoin,tvAmount;
        Button btBuy;
        ImageView ivCoinImg;
        public BuyCoinViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCoinImg=itemView.findViewById(R.id.ivCoinImg);
            btBuy=itemView.findViewById(R.id.btBuy);
            tvCoin=itemView.findViewById(R.id.tvCoin);
            tvAmount=itemView.findViewById(R.id.tvAmount);

        }

        public void bind() {


            // A coin value of 100, for example, shows as "100  Coin", with two spaces before the
            // word.
            tvCoin.setText(mListBuyCoin.get(getAdapterPosition()).getCoin()+"  Coin");
            tvAmount.setText(mListBuyCoin.get(getAdapterPosition()).getMoney());
            // Loading into ivCoinImg replaces any earlier Glide request on that view, so a
            // recycled row does not keep showing another pack's image once this load finishes.
            Glide.with(mContext).
                    load(mListBuyCoin.get(getAdapterPosition()).getImage()).into(ivCoinImg);

            btBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read again at tap time, so the amount sent matches the row
                    // as it is now; the launch depends on mContext being able to start an activity
                    // without extra flags, as an Activity context can.
                    Intent intent=new Intent(mContext, PaymentActivity.class);
                    intent.putExtra("amount",mListBuyCoin.get(getAdapterPosition()).getMoney());
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
