/*
 * Serializable holder of a list of tree types, each an id, a name and a long count; the list is
 * stored and returned by reference and is null until setTree runs.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class EnergyTreeType implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<TreeBean> tree;

    public List<TreeBean> getTree() {
        return tree;
    }

    public void setTree(List<TreeBean> tree) {
        this.tree = tree;
    }

    public static class TreeBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private long id;
        private String name;
        /**
         * A long, so counts above Integer.MAX_VALUE fit; an unset count reads as 0.
         */
        private long count;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }
    }
}
