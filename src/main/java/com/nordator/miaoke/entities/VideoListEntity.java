/*
 * Plain data holder for a paged list of entries. VideoListEntity keeps a list of DiscoversBean and
 * a page size. Each DiscoversBean groups counters, state ints, text, coordinates and nested beans
 * for its cover, dynamic cover, creating user, event and video. No member does any work beyond
 * storing and returning a value, so objects are filled through the setters and read through the
 * getters in any order. Unset object fields stay null and unset int fields stay 0, and nothing
 * here validates, copies or derives a value.
 */
package com.nordator.miaoke.entities;

import java.util.List;

/**
 * Top-level holder. discovers and pagesize are independent, so pagesize is neither checked against
 * nor derived from the list length.
 */
public class VideoListEntity {

    /**
     * Null until setDiscovers is called. The getter hands back this same list, so adding or
     * removing items through it changes the entity.
     */
    private List<DiscoversBean> discovers;
    /**
     * Stays 0 when never set, which a caller can't tell apart from an explicit 0.
     */
    private int pagesize;

    public List<DiscoversBean> getDiscovers() {
        return discovers;
    }

    public int getPagesize() {
        return pagesize;
    }

    /**
     * Keeps the caller's list reference as is, null included, so later edits to that list show up
     * through getDiscovers.
     */
    public void setDiscovers(List<DiscoversBean> discovers) {
        this.discovers = discovers;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * One entry of the list. Its counters and state fields are plain ints with no range checks,
     * and its five nested bean fields are null until set.
     */
    public static class DiscoversBean {

        private String address;
        /**
         * This count is only stored, like praise_count, favorite_count and share_count. No setter
         * increments them or keeps them in step with the matching state field.
         */
        private int comment_count;
        private String content;
        /**
         * Typed as CoverBean, while dynamic_cover uses DynamicCoverBean. The two classes have the
         * same fields but neither is assignable to the other, so a value must be copied field by
         * field to move between them.
         */
        private CoverBean cover;
        private String create_ip;
        /**
         * Kept as text with no parsing, so any format, an empty string or null passes through
         * unchanged.
         */
        private String create_time;
        /**
         * Nothing here links entries that name the same user. Each entry holds whatever
         * CreateUserBean was set on it, or null.
         */
        private CreateUserBean create_user;
        private DynamicCoverBean dynamic_cover;
        /**
         * EventBean declares no fields, so this value can only be null or an empty object.
         */
        private EventBean event;
        private int favorite_count;
        /**
         * favorite_state and praise_state take any int as given. No set of allowed values is
         * enforced, and changing either leaves its count untouched.
         */
        private int favorite_state;
        /**
         * Defaults to 0 when unset, the same as an id explicitly set to 0.
         */
        private int id;
        /**
         * latitude and longitude are int fields, so they hold whole numbers only. A fractional
         * value must be rounded or scaled by whoever sets it.
         */
        private int latitude;
        private int longitude;
        /**
         * media, review and wmsg are free text stored without checks, and null is allowed.
         */
        private String media;
        private int praise_count;
        private int praise_state;
        private String review;
        private int share_count;
        private int state;
        private int type;
        /**
         * VideoBean declares no fields, so like event this holds only null or an empty object.
         */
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

        /**
         * Returns the stored CoverBean itself, not a copy, so setting its url or size through the
         * result changes this entry.
         */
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

        public int getLatitude() {
            return latitude;
        }

        public int getLongitude() {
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

        public String getReview() {
            return review;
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

        /**
         * Stores the reference without copying. Passing the same CreateUserBean to several entries
         * makes them share it, so a later edit shows in all of them.
         */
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

        /**
         * Accepts any int, including negatives, with no bounds check.
         */
        public void setLatitude(int latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(int longitude) {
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

        public void setReview(String review) {
            this.review = review;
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
         * A url with a width and height. Width and height default to 0 and url to null, with no
         * check that sizes are positive.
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
         * User record nested in each entry, holding counts, cer_ fields, location text and profile
         * text. All are plain values with the same default-and-no-check rules as the outer bean.
         */
        public static class CreateUserBean {

            private int album_count;
            private String avatar;
            private int beingfolloweds_count;
            private String birthday;
            private String cer_name;
            private int cer_status;
            private int cer_type;
            private String city;
            /**
             * Here cover is a plain String, unlike DiscoversBean.cover, which is a CoverBean with
             * url, width and height.
             */
            private String cover;
            private String create_time;
            private int discovers_count;
            private String district;
            private int energy;
            private int follow_state;
            private int followeds_count;
            /**
             * gender, level and score, like cer_status and cer_type, accept any int. No set of
             * allowed values is enforced here.
             */
            private int gender;
            private int level;
            private String nickname;
            private int postcode;
            private String province;
            private int score;
            private String signature;
            private String telephone;
            private String update_time;
            /**
             * userid is a String, whereas DiscoversBean.id is an int, so the two identifiers can't
             * be compared directly.
             */
            private String userid;

            public int getAlbum_count() {
                return album_count;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getBeingfolloweds_count() {
                return beingfolloweds_count;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getCer_name() {
                return cer_name;
            }

            public int getCer_status() {
                return cer_status;
            }

            public int getCer_type() {
                return cer_type;
            }

            public String getCity() {
                return city;
            }

            public String getCover() {
                return cover;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getDiscovers_count() {
                return discovers_count;
            }

            public String getDistrict() {
                return district;
            }

            public int getEnergy() {
                return energy;
            }

            public int getFollow_state() {
                return follow_state;
            }

            public int getFolloweds_count() {
                return followeds_count;
            }

            public int getGender() {
                return gender;
            }

            public int getLevel() {
                return level;
            }

            public String getNickname() {
                return nickname;
            }

            public int getPostcode() {
                return postcode;
            }

            public String getProvince() {
                return province;
            }

            public int getScore() {
                return score;
            }

            public String getSignature() {
                return signature;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public String getUserid() {
                return userid;
            }

            public void setAlbum_count(int album_count) {
                this.album_count = album_count;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBeingfolloweds_count(int beingfolloweds_count) {
                this.beingfolloweds_count = beingfolloweds_count;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setCer_name(String cer_name) {
                this.cer_name = cer_name;
            }

            public void setCer_status(int cer_status) {
                this.cer_status = cer_status;
            }

            public void setCer_type(int cer_type) {
                this.cer_type = cer_type;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setDiscovers_count(int discovers_count) {
                this.discovers_count = discovers_count;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setEnergy(int energy) {
                this.energy = energy;
            }

            public void setFollow_state(int follow_state) {
                this.follow_state = follow_state;
            }

            public void setFolloweds_count(int followeds_count) {
                this.followeds_count = followeds_count;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPostcode(int postcode) {
                this.postcode = postcode;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }
        }

        /**
         * Has the same three fields as CoverBean but is kept as its own class, so code typed for
         * one does not accept the other.
         */
        public static class DynamicCoverBean {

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
         * Declares no members, so an instance carries no data beyond being non-null.
         */
        public static class EventBean {
        }

        /**
         * Likewise empty: only whether it is present or null can be recorded.
         */
        public static class VideoBean {
        }
    }
}
