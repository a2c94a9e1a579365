/*
 * A plain View subclass that holds a wheel's adapter and a cyclic flag, with the three usual
 * constructors for code and XML inflation. It adds no drawing or touch handling of its own.
 */
package com.bravabex.remindauto.wiget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bravabex.remindauto.wiget.wheelview.adapter.WheelViewAdapter;

public class BaseWheelView extends View {
    /**
     * The flag is false by default, so a wheel does not wrap around unless it is set.
     */
    public boolean isCyclic = false;
    public WheelViewAdapter viewAdapter;
    public BaseWheelView(Context context){
        super(context);
    }
    public BaseWheelView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public BaseWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }
    public boolean isCyclic(){
        return isCyclic;
    }
    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }
}
