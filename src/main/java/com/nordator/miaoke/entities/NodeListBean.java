/*
 * Models a response envelope: an int code, a message string and a data bean whose only content is
 * a list of nodes. Each node has an id, name, url and its own image list. Reading a node means
 * going through getData().getNodes(), and either step may be null.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class NodeListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0 when never set, so an absent code cannot be told apart from a code of 0.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Null until set. An empty list and a missing list are different states that callers must
         * handle separately.
         */
        private List<NodesBean> nodes;

        public List<NodesBean> getNodes() {
            return nodes;
        }

        public void setNodes(List<NodesBean> nodes) {
            this.nodes = nodes;
        }

        /**
         * Static and serializable, so a node can be held or passed around without its envelope.
         */
        public static class NodesBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String id;
            private String name;
            private String url;
            /**
             * Holds the caller's list directly. The getter exposes that same list for
             * modification.
             */
            private List<ImageBean> image;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public void setImage(List<ImageBean> image) {
                this.image = image;
            }
        }
    }
}
