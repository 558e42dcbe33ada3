/*
 * Mutable holder pairing a bucket name with its ImageItem list and a count kept separately from
 * it.
 */
package com.zennovan.betterone.utils.photo;

import java.util.List;

/**
 * 一个相册的对象
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
