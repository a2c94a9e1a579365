/*
 * Sets its layout and size in initAttributes, a 300 dp height across the full width, then fills
 * the RecyclerView in initViews from the list that create was given. Rows read their titles
 * straight from that list. The click listener is looked up when a row is tapped, so it can be set
 * before or after the popup is shown.
 */
package com.bravabex.remindauto.wiget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.bean.ReminderItem;
import com.zyyoona7.popup.BasePopup;

import java.util.ArrayList;

/**
 * Bottom popup listing the reminders by title; a tap hands on the reminder's position.
 */
public class BackgroudPopup extends BasePopup<BackgroudPopup> {
    private final ArrayList<ReminderItem> mItems;
    private OnGiftItemClickListenner mOnGiftItemClickListenner;

    private BackgroudPopup(ArrayList<ReminderItem> items) {
        // A null list becomes an empty one, so getItemCount and binding never touch null.
        mItems = items == null ? new ArrayList<>() : items;
    }

    public static BackgroudPopup create(ArrayList<ReminderItem> items) {
        return new BackgroudPopup(items);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.layout_backgroud_popup);
        setHeight(SizeUtils.dp2px(300));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initViews(View view, BackgroudPopup popup) {
        RecyclerView list = findViewById(R.id.rv_reminder);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
                // row layout's root is cast to TextView when a row is bound.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_backgroud_popup, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mItems.get(position).getmTitle());
                holder.itemView.setOnClickListener(v -> {
                    if (mOnGiftItemClickListenner != null) {
                        // getAdapterPosition is read at click time rather than using the bound
                        // position, so a recycled or moved row reports where it is now. It can be
                        // NO_POSITION (-1) during a layout change.
                        mOnGiftItemClickListenner.onGiftItemClick(holder.getAdapterPosition(), v);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mItems.size();
            }
        });
    }

    public void setOnItemClickListenner(OnGiftItemClickListenner listener) {
        mOnGiftItemClickListenner = listener;
    }

    public interface OnGiftItemClickListenner {
        void onGiftItemClick(int position, View view);
    }
}
