/*
 * Serializable page of medal records: a list of UserBeanX entries and a pagesize int. Each
 * UserBeanX pairs its own id and type with a DetailBean shaped like UserMedal's detail, including
 * a nested UserBean and TreeBean. The list is stored and returned as the same reference, so
 * changes a caller makes to it show through the getter.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class UserMedalList implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until setUser runs; an empty list and a null list are different states, and this class
     * does not turn one into the other.
     */
    private List<UserBeanX> user;
    /**
     * Stored as given; nothing here compares it with the list's size, so it may differ from
     * user.size().
     */
    private int pagesize;

    public List<UserBeanX> getUser() {
        return user;
    }

    public void setUser(List<UserBeanX> user) {
        this.user = user;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * UserBeanX has an id and type of its own beside the detail's id and type; the two pairs are
     * separate fields and nothing keeps them equal.
     */
    public static class UserBeanX implements Serializable {
        private static final long serialVersionUID = 1L;
        private long id;
        private String type;
        private DetailBean detail;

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

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        /**
         * Declared here instead of reusing UserMedal.MedalBean.DetailBean, so it is a separate
         * type and converting between the two means copying field by field.
         */
        public static class DetailBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private long id;
            private String type;
            /**
             * Both times are plain strings kept as set; this class does no parsing, ordering or
             * expiry check.
             */
            private String create_time;
            private String expire_time;
            /**
             * User and tree can each be null independently, so code reading a nickname or a tree
             * name has to check the level it walks through.
             */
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
             * Same two fields as UserMedal's UserBean, avatar and nickname, but a different class.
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
             * Location is text only, from province down to address, with a qrcode string and a
             * name; no coordinates are held.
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
