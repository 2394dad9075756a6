/*
 * Holds one page of followed-user records: a pagesize plus a list of FollowedBean entries, each of
 * which may carry one EnergyBallBean. All three classes are plain mutable holders. Their getters
 * and setters read and write the fields directly, with no checks, copies or derived values. Each
 * class implements Serializable with serialVersionUID 1L, so a whole page, nested beans included,
 * can go through Java serialization as one object graph. That works only while the list and every
 * nested value are themselves serializable.
 */
package com.nordator.miaoke.entities.results;

import java.io.Serializable;
import java.util.List;

public class FollowedEnergyResult implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException. Adding or removing fields while keeping it leaves old data readable,
     * with new fields at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A long primitive, so it reads 0 when never set, and that 0 cannot be told apart from a real
     * zero.
     */
    private long pagesize;
    /**
     * Null until set. For Java serialization the List implementation stored here must itself be
     * serializable, as java.util.ArrayList is.
     */
    private List<FollowedBean> followed;

    /**
     * Returns the stored list itself, so callers that add or remove entries change this result.
     */
    public List<FollowedBean> getFollowed() {
        return followed;
    }

    public long getPagesize() {
        return pagesize;
    }

    public void setFollowed(List<FollowedBean> followed) {
        this.followed = followed;
    }

    public void setPagesize(long pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Static, so instances need no enclosing FollowedEnergyResult and can be built on their own,
     * for example by a reflection-based mapper.
     */
    public static class FollowedBean implements Serializable{
        /**
         * Each nested class carries its own serialVersionUID, versioned separately from the outer
         * class.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The numeric counters and codes below are long primitives and default to 0; the String
         * fields default to null.
         */
        private long beingfolloweds_count;
        private String telephone;
        private long album_count;
        /**
         * Typed as Object, so any value type can be stored; when the bean is serialized, the
         * runtime value here must also be serializable or writeObject throws
         * NotSerializableException.
         */
        private Object birthday;
        private String city;
        private String userid;
        private long cer_type;
        private long cer_status;
        private long level;
        private String district;
        private long score;
        private String province;
        private String remark;
        private String signature;
        private String cer_name;
        private long discovers_count;
        private String avatar;
        /**
         * Null unless set; EnergyBallBean implements Serializable, so a bean holding one can still
         * be serialized.
         */
        private EnergyBallBean energy_ball;
        /**
         * Timestamps are kept as raw strings; nothing here parses or validates their format.
         */
        private String create_time;
        private String nickname;
        private long tree_certificate_count;
        private long energy;
        private long gender;
        /**
         * Only a raw number is stored; this class defines no constants or checks for allowed
         * values.
         */
        private long follow_state;
        private long followeds_count;
        private String cover;
        private String update_time;
        /**
         * As a long, a postcode keeps no leading zeros, so a code such as 012345 would be held as
         * 12345.
         */
        private long postcode;

        public long getBeingfolloweds_count() {
            return beingfolloweds_count;
        }

        public String getTelephone() {
            return telephone;
        }

        public long getAlbum_count() {
            return album_count;
        }

        public Object getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public String getUserid() {
            return userid;
        }

        public long getCer_type() {
            return cer_type;
        }

        public long getCer_status() {
            return cer_status;
        }

        public long getLevel() {
            return level;
        }

        public String getDistrict() {
            return district;
        }

        public long getScore() {
            return score;
        }

        public String getProvince() {
            return province;
        }

        public String getRemark() {
            return remark;
        }

        public String getSignature() {
            return signature;
        }

        public String getCer_name() {
            return cer_name;
        }

        public long getDiscovers_count() {
            return discovers_count;
        }

        public String getAvatar() {
            return avatar;
        }

        public EnergyBallBean getEnergy_ball() {
            return energy_ball;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getNickname() {
            return nickname;
        }

        public long getTree_certificate_count() {
            return tree_certificate_count;
        }

        public long getEnergy() {
            return energy;
        }

        public long getGender() {
            return gender;
        }

        public long getFollow_state() {
            return follow_state;
        }

        public long getFolloweds_count() {
            return followeds_count;
        }

        public String getCover() {
            return cover;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public long getPostcode() {
            return postcode;
        }

        public void setBeingfolloweds_count(long beingfolloweds_count) {
            this.beingfolloweds_count = beingfolloweds_count;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setAlbum_count(long album_count) {
            this.album_count = album_count;
        }

        /**
         * Accepts any object, including null, without conversion.
         */
        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setCer_type(long cer_type) {
            this.cer_type = cer_type;
        }

        public void setCer_status(long cer_status) {
            this.cer_status = cer_status;
        }

        public void setLevel(long level) {
            this.level = level;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setCer_name(String cer_name) {
            this.cer_name = cer_name;
        }

        public void setDiscovers_count(long discovers_count) {
            this.discovers_count = discovers_count;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Stores the given reference, so later changes to that EnergyBallBean show through this
         * bean.
         */
        public void setEnergy_ball(EnergyBallBean energy_ball) {
            this.energy_ball = energy_ball;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTree_certificate_count(long tree_certificate_count) {
            this.tree_certificate_count = tree_certificate_count;
        }

        public void setEnergy(long energy) {
            this.energy = energy;
        }

        public void setGender(long gender) {
            this.gender = gender;
        }

        public void setFollow_state(long follow_state) {
            this.follow_state = follow_state;
        }

        public void setFolloweds_count(long followeds_count) {
            this.followeds_count = followeds_count;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setPostcode(long postcode) {
            this.postcode = postcode;
        }

        /**
         * Nested inside FollowedBean, so outside code refers to it as
         * FollowedEnergyResult.FollowedBean.EnergyBallBean.
         */
        public static class EnergyBallBean  implements Serializable{
            private static final long serialVersionUID = 1L;

            /**
             * Kept as a string and never converted to a date here.
             */
            private String start_time;
            /**
             * Plain long defaulting to 0; no relation between remain and energy is enforced here.
             */
            private long remain;
            private long id;
            private long energy;

            public String getStart_time() {
                return start_time;
            }

            public long getRemain() {
                return remain;
            }

            public long getId() {
                return id;
            }

            public long getEnergy() {
                return energy;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setRemain(long remain) {
                this.remain = remain;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setEnergy(long energy) {
                this.energy = energy;
            }
        }
    }
}
