/*
 * Holds one page of MyTreeEntity records plus pagesize and total counts. Nothing here checks that
 * total or pagesize agree with the list size, and both ints read 0 when never set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.MyTreeEntity;

import java.util.List;

public class MyTreeResult {
    private int pagesize;
    private int total;

    private List<MyTreeEntity> tree;

    public int getPagesize() {
        return pagesize;
    }

    public int getTotal() {
        return total;
    }

    public List<MyTreeEntity> getTree() {
        return tree;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTree(List<MyTreeEntity> tree) {
        this.tree = tree;
    }

}
