/*
 * Describes one entry with a string type, an int enable value and a data part. The data part holds
 * a tree id, title, content, url, media and redirect strings, plus event information both as a
 * single EventBean and as a list. Each level is a static nested plain holder filled through
 * setters, and the getters return the stored references unchanged. The single event and the events
 * list are separate fields: setting one does not fill, clear or check the other, so readers must
 * decide which one to consult.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class TreeDTEntity {

    private String type;
    private DataBean data;
    /**
     * enable is an int, not a boolean, so any value is accepted. It reads 0 until set.
     */
    private int enable;

    public DataBean getData() {
        return data;
    }

    public int getEnable() {
        return enable;
    }

    public String getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class DataBean {

        /**
         * tree_id is a long and stays 0 when the data part is built without it.
         */
        private long tree_id;
        private String title;
        private String content;
        private String url;
        private String media;
        private String redirect;
        private EventBean event;
        private List<EventBean> events;

        public String getContent() {
            return content;
        }

        public EventBean getEvent() {
            return event;
        }

        public List<EventBean> getEvents() {
            return events;
        }

        public String getMedia() {
            return media;
        }

        public String getRedirect() {
            return redirect;
        }

        public String getTitle() {
            return title;
        }

        public long getTree_id() {
            return tree_id;
        }

        public String getUrl() {
            return url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEvent(EventBean event) {
            this.event = event;
        }

        public void setEvents(List<EventBean> events) {
            this.events = events;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public void setRedirect(String redirect) {
            this.redirect = redirect;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTree_id(long tree_id) {
            this.tree_id = tree_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Each event has an int active field plus key, title and type strings. Here type is a
         * String, like the outer type field, unlike the int type used in the other classes of
         * these files.
         */
        public static class EventBean {

            private int active;
            private String key;
            private String title;
            private String type;

            public int getActive() {
                return active;
            }

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setActive(int active) {
                this.active = active;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
