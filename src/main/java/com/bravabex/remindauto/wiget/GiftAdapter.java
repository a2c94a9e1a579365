/*
 * Binds each TypeBean into a row with one chained call that sets the icon resource and two texts.
 */
package com.bravabex.remindauto.wiget;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.bean.TypeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The reminder types of GiftPopup: icon, name and a line of description.
 */
public class GiftAdapter extends BaseQuickAdapter<TypeBean, BaseViewHolder> {

    public GiftAdapter() {
        // BaseQuickAdapter inflates this layout for every row.
        super(R.layout.item_gift);
    }

    @Override
    protected void convert(BaseViewHolder holder, TypeBean item) {
        holder.setImageResource(R.id.iv_icon, item.getIconRes())
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_desc, item.getDesc());
    }
}
