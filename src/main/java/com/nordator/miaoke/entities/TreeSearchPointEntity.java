/*
 * Serializable holder of one list of TreeEntity values; the getter returns the same list reference
 * the setter stored, without copying.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class TreeSearchPointEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<TreeEntity> tree;

    public List<TreeEntity> getTree() {
        return tree;
    }

    public void setTree(List<TreeEntity> tree) {
        this.tree = tree;
    }
}
