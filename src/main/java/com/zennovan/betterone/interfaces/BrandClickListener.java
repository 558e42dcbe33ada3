/*
 * Receives the advertising brand that the user clicked.
 */
package com.zennovan.betterone.interfaces;

public interface BrandClickListener {
    void onAdvertisementClicked(AdvertisingBrand brand);
}
