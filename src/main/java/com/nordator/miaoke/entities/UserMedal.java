/*
 * Serializable tree of nested holders for one medal record. The outer object holds a MedalBean,
 * which holds a DetailBean carrying an id, a type, creation and expiry times as strings, and a
 * UserBean and TreeBean. Reading a leaf value means walking each level, and any level can be null
 * because object fields start null until set. The nested classes are static, so each can be built
 * on its own without an enclosing instance.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class UserMedal implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until setMedal runs, so code walking down to the detail has to check it first.
     */
    private MedalBean medal;

    public MedalBean getMedal() {
        return medal;
    }

    public void setMedal(MedalBean medal) {
        this.medal = medal;
    }

    public static class MedalBean implements Serializable {
        /**
         * Each nested class declares its own serialVersionUID of 1L, since the value belongs to
         * one class and is not inherited from the enclosing one.
         */
        private static final long serialVersionUID = 1L;
        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        /**
         * A distinct type from UserMedalList.UserBeanX.DetailBean even though the fields match, so
         * a value of one cannot be assigned to the other.
         */
        public static class DetailBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private long id;
            private String type;
            /**
             * Both times are kept as the raw strings they were set with; nothing here parses or
             * compares them, so create_time and expire_time are not checked for order.
             */
            private String create_time;
            private String expire_time;
            private UserBean user;
            private TreeBean tree;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(String expire_time) {
                this.expire_time = expire_time;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public TreeBean getTree() {
                return tree;
            }

            public void setTree(TreeBean tree) {
                this.tree = tree;
            }

            /**
             * Holds only an avatar string and a nickname for the user tied to this record.
             */
            public static class UserBean implements Serializable {
                private static final long serialVersionUID = 1L;
                private String avatar;
                private String nickname;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }
            }

            /**
             * Carries the tree's qrcode string and name plus a text location from province down to
             * address; no coordinates are stored.
             */
            public static class TreeBean implements Serializable {
                private static final long serialVersionUID = 1L;
                private String qrcode;
                private String name;
                private String province;
                private String city;
                private String district;
                private String address;

                public String getQrcode() {
                    return qrcode;
                }

                public void setQrcode(String qrcode) {
                    this.qrcode = qrcode;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getProvince() {
                    return province;
                }

                public void setProvince(String province) {
                    this.province = province;
                }

                public String getCity() {
                    return city;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public String getDistrict() {
                    return district;
                }

                public void setDistrict(String district) {
                    this.district = district;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }
            }
        }
    }
}
