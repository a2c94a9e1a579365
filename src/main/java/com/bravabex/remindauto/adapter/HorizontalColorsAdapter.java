/*
 * Each bind draws an oval GradientDrawable in the item's colour and rings it when its index equals
 * mSelected. A tap moves mSelected, redraws every row and passes the colour to the listener. The
 * selection exists only in the adapter, so it starts empty each time the adapter is made.
 */
package com.bravabex.remindauto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.bean.ColorsBean;

import java.util.List;

/**
 * A row of round colour swatches; a tap picks that colour and rings its swatch.
 */
public class HorizontalColorsAdapter extends RecyclerView.Adapter<HorizontalColorsAdapter.Holder> {
    private final List<ColorsBean> mList;
    private final Context mContext;
    private final OnColorChanged mListener;
    /**
     * Index of the ringed swatch; -1 matches no position, so nothing is ringed before the first
     * tap.
     */
    private int mSelected = -1;

    public interface OnColorChanged {
        void onColorChanged(String color);
    }

    public HorizontalColorsAdapter(List<ColorsBean> list, Context context, OnColorChanged listener) {
        mList = list;
        mContext = context;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String color = mList.get(position).getColor();
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        // Color.parseColor throws IllegalArgumentException on a string it doesn't recognise, so
        // every entry must be a valid colour such as "#FF7361".
        swatch.setColor(Color.parseColor(color));
        if (position == mSelected) {
            // The stroke width of 6 is in pixels, not dp, so the ring looks thinner on denser
            // screens.
            swatch.setStroke(6, Color.parseColor("#FF7361"));
        }
        holder.swatch.setBackground(swatch);
        holder.itemView.setOnClickListener(v -> {
            // Takes the holder's position at tap time rather than the bound position, so the ring
            // follows the item even if the list shifted.
            mSelected = holder.getAdapterPosition();
            // Rebinds every row, so the previous swatch loses its ring and the tapped one gains it
            // in the same pass.
            notifyDataSetChanged();
            // Sends the colour captured at bind time, and does so even when the swatch already
            // selected is tapped again.
            mListener.onColorChanged(color);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final View swatch;

        Holder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.iv_color);
        }
    }
}
