/*
 * Shows a 300dp-tall, full-width popup holding a five-column grid of ten reminder categories, each
 * with an icon, a title and a short subtitle. initAttributes sets the layout and size, and
 * initViews finds the grid, fills it from createList and routes taps to the listener stored by
 * setOnItemClickListenner. The listener gets only the tapped position and view, so callers map the
 * position back to a category themselves. Because the listener field is read at tap time, it can
 * be registered after the views are built.
 */
package com.bravabex.remindauto.wiget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.bean.TypeBean;
import com.zyyoona7.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

public class GiftPopup extends BasePopup<GiftPopup> {
    private ImageView iv_bottom;
    private RecyclerView mRecyclerView;
    OnGiftItemClickListenner mOnGiftItemClickListenner;

    public static GiftPopup create() {
        return new GiftPopup();
    }

    /**
     * 初始化相关配置
     */
    @Override
    protected void initAttributes() {
        setContentView(R.layout.layout_gift);
        setHeight(SizeUtils.dp2px(300));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusAndOutsideEnable(true);
    }

    public void setOnItemClickListenner(OnGiftItemClickListenner onItemClickListenner) {
        mOnGiftItemClickListenner = onItemClickListenner;
    }


    /**
     * 初始化 view
     */
    @Override
    protected void initViews(View view, GiftPopup popup) {
        mRecyclerView = findViewById(R.id.rv_gift);
        // Five columns per row, so the ten entries from createList lay out as two full rows of
        // five.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 5);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        List<TypeBean> list = createList();
        GiftAdapter mGiftAdapter = new GiftAdapter();
        mGiftAdapter.setNewData(list);
        mGiftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps made before any listener is registered are silently dropped.
                if (mOnGiftItemClickListenner != null) {
                    // The position is the index in the list built by createList, so position 0 is
                    // the work category and position 9 is the custom one.
                    mOnGiftItemClickListenner.onGiftItemClick(position, view);
                }
            }
        });
        mRecyclerView.setAdapter(mGiftAdapter);
    }

    /**
     * The list is kept as a field, so createList clears it first; without that, each further call
     * would append another ten entries.
     */
    List<TypeBean> fabTypes = new ArrayList<>();

    private List<TypeBean> createList() {
        fabTypes.clear();
        fabTypes.add(new TypeBean(R.mipmap.type_icon_work, "工作", "写下工作计划"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_jnr, "纪念日", "不忘重要日子"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_birthday, "生日", "倒数生日快乐"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_play, "娱乐", "定时间去娱乐"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_study, "学习", "设置学习时间"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_love, "爱情", "回忆甜言蜜语"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_holiday, "节日", "倒数未来节日"));
        fabTypes.add(new TypeBean(R.mipmap.remind_things, "事件", "提醒重要事件"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_life, "生活", "记录生活点滴"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_myown, "自定义", "创建你的正倒计时"));
        return fabTypes;
    }

    public interface OnGiftItemClickListenner {
        void onGiftItemClick(int position, View view);
    }
}
