/*
 * Holds one page of ProjectGoodsEntity records in the field sku, alongside pagesize and total. The
 * counts default to 0 and the list to null, and nothing here keeps them consistent.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.ProjectGoodsEntity;

import java.util.List;

public class ProjectGoodsListResult {
    private int pagesize;
    private List<ProjectGoodsEntity> sku;
    private int total;

    public int getPagesize() {
        return pagesize;
    }

    public List<ProjectGoodsEntity> getSku() {
        return sku;
    }

    public int getTotal() {
        return total;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setSku(List<ProjectGoodsEntity> sku) {
        this.sku = sku;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
