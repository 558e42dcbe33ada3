/*
 * Read-only accessors for an advertised brand's id, description, subtitle flag and subtitle, image
 * and link.
 */
package com.zennovan.betterone.interfaces;

public interface AdvertisingBrand {
    public int getId();
    public String getDesc();
    public boolean hasSub();
    public String getSubtitle();
    public String getImage();
    public String getLink();
}
