/*
 * Holds static in-memory caches (favourites per key, brands, messages) and maps newly received
 * clothing and brand items onto the instances already cached, so callers share one object per id.
 * Lookups are linear scans over the cached lists, and an item that has no match is returned as is.
 */
package com.zennovan.betterone.helper;

import com.zennovan.betterone.Models.retrofitresponse.BrandList;
import com.zennovan.betterone.Models.retrofitresponse.ClothingItem;
import com.zennovan.betterone.Models.retrofitresponse.MessageContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Associator {
    /**
     * The map itself is concurrent, but the lists inside it are plain ArrayLists that are read
     * without locking.
     */
    public static ConcurrentHashMap<String,  ArrayList<ClothingItem>> favCache  =new
            ConcurrentHashMap<>();

    public static List<BrandList.BrandItem> brandList=new ArrayList<>();

    public static ArrayList<MessageContainer> allMessages=new ArrayList<>();
    /**
     * ! 根据incomingItem的item_id 返回favCache中对应的clothingItem，
     * 找不到则返回incomingItem。
     */
    public static ClothingItem associateClothingItem(ClothingItem incomingItem){
        ClothingItem result=incomingItem;
        // The scan stops at the first match. If the same id appears under several keys, the map's
        // iteration order decides which instance is returned.
        for(Map.Entry<String,ArrayList<ClothingItem>> entry:favCache.entrySet()){
            if(result!=incomingItem)break;
            for(ClothingItem itemInCache:entry.getValue()){
                if(itemInCache.item_id ==incomingItem.item_id){
                    result=itemInCache;//如果找到了对应的持久数据。
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns a new list of the same size and order; each element is either the cached instance or
     * the incoming item itself.
     */
    public static ArrayList<ClothingItem> associateClothingArray(ArrayList<ClothingItem> incomingItems){
        ArrayList<ClothingItem> alignedArray=new ArrayList<ClothingItem>();
        for(ClothingItem incomingItem:incomingItems){
            alignedArray.add(associateClothingItem(incomingItem));
        }
        return alignedArray;
    }

    /**
     * ! 通过brand_id找到brandList中对应的数据，返回该数据；
     * 找不到则返回incomingItem。
     */
    public static BrandList.BrandItem associateBrandItem(BrandList.BrandItem incomingItem){
        BrandList.BrandItem result=incomingItem;
        // The first brand with an equal brand_id wins.
        for(BrandList.BrandItem itemInCache:brandList){
            if(itemInCache.brand_id ==incomingItem.brand_id){
                result=itemInCache;//如果找到了对应的持久数据。
                break;
            }
        }

        return result;
    }


}
