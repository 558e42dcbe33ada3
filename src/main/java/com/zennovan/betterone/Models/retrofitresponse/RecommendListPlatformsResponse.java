/*
 * List of recommended platforms, each adapting its platform fields to the AdvertisingBrand getters
 * so it can be handled like a brand ad.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import com.zennovan.betterone.interfaces.AdvertisingBrand;

import java.util.ArrayList;

public class RecommendListPlatformsResponse extends ArrayList<RecommendListPlatformsResponse.BrandPlatform> {

    /**
     * Has no subtitle, so getSubtitle returns null, while hasSub reports the platform_have_sub
     * field; as a non-static inner class each instance belongs to an enclosing list.
     */
    public class BrandPlatform implements AdvertisingBrand {
        int platform_id;
        String platform_image;
        String platform_link;
        String platform_tittle;
        boolean platform_have_sub;

        @Override
        public int getId() {
            return platform_id;
        }

        @Override
        public String getImage() {
            return platform_image;
        }

        @Override
        public String getLink() {
            return platform_link;
        }

        @Override
        public String getDesc() {
            return platform_tittle;
        }

        @Override
        public String getSubtitle() {
            return null;
        }

        @Override
        public boolean hasSub() {
            return platform_have_sub;
        }
    }
}
