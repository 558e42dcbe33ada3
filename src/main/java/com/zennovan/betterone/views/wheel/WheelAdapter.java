package com.zennovan.betterone.views.wheel;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {
    /**
     * 获取总的item数目
     * @return item的数目
     */
    int getItemsCount();
    
    /**
     * Get a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */

    String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width. 
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
