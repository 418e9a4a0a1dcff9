package com.zennoza.teacher.common;

/**
 * A plain entry of the bottom select menu: a title and the id its click listener gets back.
 */
public class BottomSelectItem implements IBottomSelectItem {

    private final String name;
    private final int itemId;

    public BottomSelectItem(String name, int itemId) {
        this.name = name;
        this.itemId = itemId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    /**
     * Plain items carry no extra string.
     */
    @Override
    public String getExt() {
        return null;
    }
}
