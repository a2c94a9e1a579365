/*
 * Immutable entry: an icon resource id plus its title and description, all fixed at construction.
 */
package com.bravabex.remindauto.bean;

/**
 * One reminder type of the add menu.
 */
public class TypeBean {
    private final int iconRes;
    private final String title;
    private final String desc;

    public TypeBean(int iconRes, String title, String desc) {
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
