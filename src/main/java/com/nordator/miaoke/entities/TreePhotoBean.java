/*
 * Holds a paged list of topics as nested mutable beans: a top-level code and a DataBean, whose
 * pagesize sits beside a list of TopicBean entries. Each TopicBean pairs an int id with a discover
 * object of type DynamicEntity. DiscoverBean, nested inside TopicBean, models a post with text,
 * location, counters and states, a CoverBean image and four further nested types. Setters store
 * references as given and getters return them unchanged, so nothing is copied, validated or
 * defaulted beyond Java's zero and null.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class TreePhotoBean {

    /**
     * Defaults to 0 when never set, so a zero code is ambiguous between unset and received.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike the DataBean in TreeGuiBean, it has no total field, so the overall number of topics
     * cannot be read from it; only pagesize and the current list are kept.
     */
    public static class DataBean {

        private int pagesize;
        /**
         * Null until setTopic runs; stored and returned by reference.
         */
        private List<TopicBean> topic;

        public int getPagesize() {
            return pagesize;
        }

        public List<TopicBean> getTopic() {
            return topic;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setTopic(List<TopicBean> topic) {
            this.topic = topic;
        }

        public static class TopicBean {

            /**
             * Null until setDiscover runs; callers reading through it must check for null.
             */
            private DynamicEntity discover;
            /**
             * Kept apart from the discover object; nothing here ties the two together.
             */
            private int id;

            public DynamicEntity getDiscover() {
                return discover;
            }

            public int getId() {
                return id;
            }

            public void setDiscover(DynamicEntity discover) {
                this.discover = discover;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * A post record with address, text, cover images, author, event, video and
             * coordinates, plus counts and per-user states held as independent ints with no range
             * checks.
             */
            public static class DiscoverBean {

                private String address;
                private int comment_count;
                private String content;
                private CoverBean cover;
                /**
                 * Raw text, not parsed or validated as an address.
                 */
                private String create_ip;
                private String create_time;
                private CreateUserBean create_user;
                private DynamicCoverBean dynamic_cover;
                private EventBean event;
                private int favorite_count;
                private int favorite_state;
                private int id;
                /**
                 * Defaults to 0.0 when unset, which is a real coordinate, so zero cannot mark a
                 * missing position.
                 */
                private double latitude;
                private double longitude;
                /**
                 * A single String, unlike TreeGuiBean's list of MediaBean, so no structure of
                 * items is parsed here; whatever text was set is returned as is.
                 */
                private String media;
                /**
                 * Counts and their matching states are separate fields: changing praise_state does
                 * not adjust praise_count, and the same holds for favorite_state and
                 * favorite_count.
                 */
                private int praise_count;
                private int praise_state;
                private int share_count;
                /**
                 * Plain ints with no constants defined here; 0 doubles as the unset value.
                 */
                private int state;
                private int type;
                private VideoBean video;
                private String wmsg;

                public String getAddress() {
                    return address;
                }

                public int getComment_count() {
                    return comment_count;
                }

                public String getContent() {
                    return content;
                }

                public CoverBean getCover() {
                    return cover;
                }

                public String getCreate_ip() {
                    return create_ip;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public CreateUserBean getCreate_user() {
                    return create_user;
                }

                public DynamicCoverBean getDynamic_cover() {
                    return dynamic_cover;
                }

                public EventBean getEvent() {
                    return event;
                }

                public int getFavorite_count() {
                    return favorite_count;
                }

                public int getFavorite_state() {
                    return favorite_state;
                }

                public int getId() {
                    return id;
                }

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public String getMedia() {
                    return media;
                }

                public int getPraise_count() {
                    return praise_count;
                }

                public int getPraise_state() {
                    return praise_state;
                }

                public int getShare_count() {
                    return share_count;
                }

                public int getState() {
                    return state;
                }

                public int getType() {
                    return type;
                }

                public VideoBean getVideo() {
                    return video;
                }

                public String getWmsg() {
                    return wmsg;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setComment_count(int comment_count) {
                    this.comment_count = comment_count;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setCover(CoverBean cover) {
                    this.cover = cover;
                }

                public void setCreate_ip(String create_ip) {
                    this.create_ip = create_ip;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public void setCreate_user(CreateUserBean create_user) {
                    this.create_user = create_user;
                }

                public void setDynamic_cover(DynamicCoverBean dynamic_cover) {
                    this.dynamic_cover = dynamic_cover;
                }

                public void setEvent(EventBean event) {
                    this.event = event;
                }

                public void setFavorite_count(int favorite_count) {
                    this.favorite_count = favorite_count;
                }

                public void setFavorite_state(int favorite_state) {
                    this.favorite_state = favorite_state;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public void setMedia(String media) {
                    this.media = media;
                }

                public void setPraise_count(int praise_count) {
                    this.praise_count = praise_count;
                }

                public void setPraise_state(int praise_state) {
                    this.praise_state = praise_state;
                }

                public void setShare_count(int share_count) {
                    this.share_count = share_count;
                }

                public void setState(int state) {
                    this.state = state;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setVideo(VideoBean video) {
                    this.video = video;
                }

                public void setWmsg(String wmsg) {
                    this.wmsg = wmsg;
                }

                /**
                 * A url with width and height ints. Either size may be 0 when unset, so an int
                 * aspect ratio such as 300 / 0 throws ArithmeticException.
                 */
                public static class CoverBean {

                    private int height;
                    private String url;
                    private int width;

                    public int getHeight() {
                        return height;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public void setHeight(int height) {
                        this.height = height;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public void setWidth(int width) {
                        this.width = width;
                    }
                }

                /**
                 * Shares its simple name with TreeGuiBean's nested CreateUserBean but is a
                 * separate type with no members; the two are not interchangeable, so imports must
                 * name the right one.
                 */
                public static class CreateUserBean {
                }

                public static class DynamicCoverBean {
                }

                public static class EventBean {
                }

                public static class VideoBean {
                }
            }
        }
    }
}
