package com.bravabex.remindauto.wiget.wheelview.adapter;

/**
 * What a BaseWheelView shows; the wheel only holds it.
 */
public interface WheelViewAdapter {
}
