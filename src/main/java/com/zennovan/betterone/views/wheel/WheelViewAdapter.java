package com.zennovan.betterone.views.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
    /**
     * Gets count of items
     * 获取滚轮中的item的数量
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Get a View that displays an item at the specified position
     * in滚轮中某一项的视图。It is recommended to keep as few Views as possible.
     * @param index the item index返回某一项的position
     * @param convertView the old view to reuse if possible. 
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View.返回该项的视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 获取滚轮中最前面或者最后面的空项
     * Gets an empty item view that displays an empty space. It is used to scroll the wheel
     * 适用于滚动滚轮或者在前部和后部有一些扩充值滚轮的使用
     * out of the bounds to have additional padding.
     * 
     * @param convertView the old view to reuse if possible. 
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view.
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Register an observer.
     * 注册数据改变的观察者，当数据改变的时候就会收到通知
     * @param observer the {@link DataSetObserver}
     */
    public void  registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer.
     * 注销观察者
     * @param observer the {@link DataSetObserver}
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
