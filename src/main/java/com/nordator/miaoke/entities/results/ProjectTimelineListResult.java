/*
 * Holds one page of ProjectTimelineEntity records in item_time_line, together with pagesize, total
 * and a single ProjectShopEntity; every field is a plain holder, set and read directly.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.ProjectTimelineEntity;

import java.util.List;

public class ProjectTimelineListResult {
    private List<ProjectTimelineEntity> item_time_line;
    /**
     * The int counts read 0 when never set.
     */
    private int pagesize;
    /**
     * A single shop object, not a list, set independently of the timeline entries.
     */
    private ProjectShopEntity shop;
    private int total;

    public List<ProjectTimelineEntity> getItem_time_line() {
        return item_time_line;
    }

    public int getPagesize() {
        return pagesize;
    }

    public ProjectShopEntity getShop() {
        return shop;
    }

    public int getTotal() {
        return total;
    }

    public void setItem_time_line(List<ProjectTimelineEntity> item_time_line) {
        this.item_time_line = item_time_line;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setShop(ProjectShopEntity shop) {
        this.shop = shop;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
