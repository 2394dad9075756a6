/*
 * Wraps one news item in an outer bean whose only property is that item. A reader therefore goes
 * through getNews() first, which is null until set. The inner bean holds the item's text, author
 * nickname, image list, creation data and per-viewer state flags and counters as plain settable
 * values.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class NewsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set. Every caller must check it before reading any news property.
     */
    private NewsBean news;

    public NewsBean getNews() {
        return news;
    }

    public void setNews(NewsBean news) {
        this.news = news;
    }

    public static class NewsBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Unlike the String ids of the other beans in this document, this id is an int, so an
         * unset id reads 0.
         */
        private int id;
        private String title;
        private String content;
        private String synopsis;
        private String nickname;
        /**
         * Stored and returned by reference with no copy. Serializing the news item also requires
         * every element in this list to be serializable.
         */
        private List<ImageBean> image;
        /**
         * Kept as an unparsed String. No date type or format is imposed here, so any comparison or
         * display must parse it first.
         */
        private String create_time;
        private String create_userid;
        /**
         * Both state flags are ints that default to 0. No allowed values are defined here.
         */
        private int favorite_state;
        private int praise_state;
        /**
         * Counts are independent of the state flags: setting praise_state to 1 leaves praise_count
         * unchanged, so callers must keep the two consistent themselves.
         */
        private int praise_count;
        private int comment_count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        public void setImage(List<ImageBean> image) {
            this.image = image;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_userid() {
            return create_userid;
        }

        public void setCreate_userid(String create_userid) {
            this.create_userid = create_userid;
        }

        public int getFavorite_state() {
            return favorite_state;
        }

        public void setFavorite_state(int favorite_state) {
            this.favorite_state = favorite_state;
        }

        public int getPraise_state() {
            return praise_state;
        }

        public void setPraise_state(int praise_state) {
            this.praise_state = praise_state;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }
    }
}
