/*
 * A RecyclerView adapter that inflates one cell per BackGroundBean2 and loads the bean's resId
 * into the cell's image with Glide. Taps go to the listener given at construction. The list is
 * kept by reference, so a caller that changes it must notify the adapter.
 */
package com.bravabex.remindauto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.bean.BackGroundBean2;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The bundled background pictures, two to a row; a tap hands on the picture's position.
 */
public class BackgroundGridAdapter extends RecyclerView.Adapter<BackgroundGridAdapter.Holder> {
    private final List<BackGroundBean2> mList;
    private final Context mContext;
    /**
     * onBindViewHolder uses this without a null check, so a listener must be supplied.
     */
    private final OnItemClickListener mListener;

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public BackgroundGridAdapter(List<BackGroundBean2> list, Context context, OnItemClickListener listener) {
        mList = list;
        mContext = context;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_background_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Glide binds the request to the target view, so binding a recycled holder replaces the
        // load it held before.
        Glide.with(mContext).load(mList.get(position).getResId()).into(holder.image);
        // Reads the position at tap time instead of capturing position, so a shifted list reports
        // the holder's current place; this is RecyclerView.NO_POSITION (-1) if the item has just
        // been removed.
        holder.itemView.setOnClickListener(v -> mListener.OnItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size, so items added later show after a notify call.
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_background);
        }
    }
}
