/*
 * Models a response envelope whose data holds a list of timeline items. A reader goes through
 * getData().getItem_time_line(), and each link in that chain may be null. Each item is a set of
 * Strings, including fields for media, item and comment, which are kept as raw text with no
 * parsing.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class TimeLineBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0 when never set, the same value as a real code 0.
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
         * The list is stored and returned by reference without a copy. No ordering of items is
         * imposed here; the order is whatever the list holds.
         */
        private List<ItemTimeLineBean> item_time_line;

        public List<ItemTimeLineBean> getItem_time_line() {
            return item_time_line;
        }

        public void setItem_time_line(List<ItemTimeLineBean> item_time_line) {
            this.item_time_line = item_time_line;
        }

        /**
         * A static nested class, so a timeline item does not keep its enclosing data bean or
         * envelope alive.
         */
        public static class ItemTimeLineBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String id;
            private String subject;
            private String body;
            /**
             * A String that is never parsed, so items are not sorted or compared by time in this
             * class.
             */
            private String create_time;
            /**
             * This per-item message is independent of the envelope's message. Setting one never
             * affects the other.
             */
            private String message;
            /**
             * Media, item and comment are plain Strings. Any structured content in them stays as
             * text until a caller parses it.
             */
            private String media;
            private String item;
            private String comment;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getMedia() {
                return media;
            }

            public void setMedia(String media) {
                this.media = media;
            }

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }
        }
    }
}
