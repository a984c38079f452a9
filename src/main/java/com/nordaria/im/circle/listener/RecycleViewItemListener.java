package com.nordaria.im.circle.listener;

/**
 * Recycleview item 点击接口。
 */

public interface RecycleViewItemListener {

    /**
     * 点击
     * @param position
     */
    void onItemClick(int position);

    /**
     * 长按
     * @param position
     */
    boolean onItemLongClick(int position);

}
