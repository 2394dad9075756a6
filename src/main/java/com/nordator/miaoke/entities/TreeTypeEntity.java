/*
 * Holds one page of TreeTypeBean entries with its pagesize and total; nothing ties total or
 * pagesize to the list length, and the list is stored and returned by reference.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class TreeTypeEntity{

    private int pagesize;
    private int total;
    private List<TreeTypeBean> tree_type;

    public int getPagesize() {
        return pagesize;
    }

    public int getTotal() {
        return total;
    }

    public List<TreeTypeBean> getTree_type() {
        return tree_type;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTree_type(List<TreeTypeBean> tree_type) {
        this.tree_type = tree_type;
    }
}
