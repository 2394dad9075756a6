/*
 * Bundles a TreeEntity with its SkuTreeQrcodeEntity list and its TreeUserEntity list; all three
 * are null until set and are read and written as separate references with no copying.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.SkuTreeQrcodeEntity;
import com.nordator.miaoke.entities.TreeEntity;
import com.nordator.miaoke.entities.TreeUserEntity;

import java.util.ArrayList;
import java.util.List;

public class TreeResult {
    /**
     * Typed as ArrayList in the field, getter and setter, unlike tree_user, which uses the List
     * interface.
     */
    private ArrayList<SkuTreeQrcodeEntity> sku_tree_qrcode;
    private TreeEntity tree;
    private List<TreeUserEntity> tree_user;

    public ArrayList<SkuTreeQrcodeEntity> getSku_tree_qrcode() {
        return sku_tree_qrcode;
    }

    public TreeEntity getTree() {
        return tree;
    }

    public List<TreeUserEntity> getTree_user() {
        return tree_user;
    }

    public void setSku_tree_qrcode(ArrayList<SkuTreeQrcodeEntity> sku_tree_qrcode) {
        this.sku_tree_qrcode = sku_tree_qrcode;
    }

    public void setTree(TreeEntity tree) {
        this.tree = tree;
    }

    public void setTree_user(List<TreeUserEntity> tree_user) {
        this.tree_user = tree_user;
    }
}
