/*
 * Result wrapping a list of PageEntity values; the getter returns the same list reference the
 * setter stored.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.PageEntity;
import java.util.List;

public class PageListResult {
    private List<PageEntity> pages;

    public List<PageEntity> getPages() {
        return pages;
    }

    public void setPages(List<PageEntity> pages) {
        this.pages = pages;
    }
}
