/*
 * Each row shows a plan's label, its price formatted in yuan and its subject, and takes its
 * selected state from the bean. A tap marks that bean selected and clears all the others, then
 * redraws. The selection lives in the shared list of beans, so the caller reads the chosen plan
 * from that same list.
 */
package com.bravabex.remindauto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.bean.PayBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The VIP plans; a tap selects that plan alone.
 */
public class PayRecyclerAdapter extends RecyclerView.Adapter<PayRecyclerAdapter.Holder> {
    private final ArrayList<PayBean> mList;

    public PayRecyclerAdapter(ArrayList<PayBean> list) {
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PayBean bean = mList.get(position);
        holder.title.setText(bean.getLabel());
        // Locale.CHINA fixes a dot as the decimal separator with two places; for example, a price
        // of 12.5 shows as ¥12.50.
        holder.price.setText(String.format(Locale.CHINA, "¥%.2f", bean.getPrice()));
        holder.desc.setText(bean.getSubject());
        // The state comes from the bean and not the view, so a recycled row shows its own plan's
        // state.
        holder.itemView.setSelected(bean.getSelect());
        holder.itemView.setOnClickListener(v -> {
            // Compares by identity, so after a tap exactly this bean is selected even if another
            // bean holds equal values.
            for (PayBean other : mList) {
                other.setSelect(other == bean);
            }
            // Redraws every row, since any of them may have just lost its selection.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;
        final TextView desc;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_pay_title);
            price = itemView.findViewById(R.id.tv_pay_price);
            desc = itemView.findViewById(R.id.tv_pay_desc);
        }
    }
}
