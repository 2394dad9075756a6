/*
 * Groups the parts of one tree response: counts in CountBean, a list of SkuTreeQrcodeEntity, the
 * NewTreeEntity itself, its TreeUserBean list and its NewTreeOwnerEntity owner. Every field is
 * null until its setter runs, and each accessor hands back the stored reference without copying.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.NewTreeOwnerEntity;
import com.nordator.miaoke.entities.SkuTreeQrcodeEntity;
import com.nordator.miaoke.entities.TreeUserBean;

import java.util.ArrayList;
import java.util.List;

public class NewTreeResult {

    private CountBean count;

    /**
     * Declared as ArrayList rather than List, so its setter accepts only an ArrayList.
     */
    private ArrayList<SkuTreeQrcodeEntity> sku_tree_qrcode;

    private NewTreeEntity tree;

    private List<TreeUserBean> tree_user;

    private NewTreeOwnerEntity owner;

    public CountBean getCount() {
        return count;
    }

    public ArrayList<SkuTreeQrcodeEntity> getSku_tree_qrcode() {
        return sku_tree_qrcode;
    }

    public NewTreeEntity getTree() {
        return tree;
    }

    public List<TreeUserBean> getTree_user() {
        return tree_user;
    }

    public NewTreeOwnerEntity getOwner() {
        return owner;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public void setSku_tree_qrcode(ArrayList<SkuTreeQrcodeEntity> sku_tree_qrcode) {
        this.sku_tree_qrcode = sku_tree_qrcode;
    }

    public void setTree(NewTreeEntity tree) {
        this.tree = tree;
    }

    /**
     * Takes an ArrayList although the field and getter use List, so a caller holding another List
     * implementation must copy it into an ArrayList first.
     */
    public void setTree_user(ArrayList<TreeUserBean> tree_user) {
        this.tree_user = tree_user;
    }

    public void setOwner(NewTreeOwnerEntity owner) {
        this.owner = owner;
    }



    /**
     * A static nested holder; care defaults to 0 when absent, and topic stays null until set.
     */
    public static class CountBean {

        private int care;

        private TopicBean topic;

        public int getCare() {
            return care;
        }

        public TopicBean getTopic() {
            return topic;
        }

        public void setCare(int care) {
            this.care = care;
        }

        public void setTopic(TopicBean topic) {
            this.topic = topic;
        }

        /**
         * Carries two separate int counts, user and post, with no relation enforced between them.
         */
        public static class TopicBean {
            private int user;
            private int post;

            public int getUser() {
                return user;
            }

            public int getPost() {
                return post;
            }

            public void setUser(int user) {
                this.user = user;
            }

            public void setPost(int post) {
                this.post = post;
            }
        }
    }

}
