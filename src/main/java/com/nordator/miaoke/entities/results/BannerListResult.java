/*
 * Result holder for a list of BannerEntity values, returned as the stored reference; unlike the
 * entities, it is not Serializable.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.BannerEntity;
import java.util.List;

public class BannerListResult {
    private List<BannerEntity> banners;

    public List<BannerEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerEntity> banners) {
        this.banners = banners;
    }
}
