/*
 * Immutable holder for one colour string, which HorizontalColorsAdapter passes to
 * Color.parseColor.
 */
package com.bravabex.remindauto.bean;

/**
 * A text colour, "#RRGGBB".
 */
public class ColorsBean {
    private final String color;

    public ColorsBean(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
