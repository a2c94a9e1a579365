/*
 * Adds pixel spacing around the items of a RecyclerView laid out in a line. getItemOffsets gives
 * every item space on both cross-axis sides and on its leading edge, and only the last item also
 * gets space on its trailing edge. This keeps gaps between neighbours single rather than doubled.
 */
package com.bravabex.remindauto.wiget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int leftRight;
    private int topBottom;


    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The parent must use a LinearLayoutManager or a subclass of it, such as
        // GridLayoutManager, or this cast fails.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {// 竖向 排列
            // Example: with topBottom 10 and three items, each item gets 10 on top and only the
            // third also gets 10 below, giving 10 at both ends and 10 between items.
            if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.right = leftRight;
        } else {// 横向 排列
            // The horizontal case mirrors this: every item gets leftRight on its left, and only
            // the last also gets it on its right.
            if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.bottom = topBottom;
        }

    }
}
