/*
 * Wraps one List of Banner2Entity in banners; getBanners returns that same stored list, not a
 * copy, so callers share any change to it.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.Banner2Entity;

import java.util.List;

public class Banner2ListResult {

    private List<Banner2Entity> banners;

    public List<Banner2Entity> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner2Entity> banners) {
        this.banners = banners;
    }
}
