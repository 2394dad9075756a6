/*
 * Holds one tree record as a graph of mutable serializable beans: scalar properties for identity,
 * descriptive text, address, coordinates and size measurements, plus three nested objects for a
 * nursery, a UI template and a type. Each class has only the implicit no-argument constructor and
 * independent getter/setter pairs, so an instance can be filled one property at a time in any
 * order. Nothing here validates, copies or computes a value. Nested objects and lists are stored
 * and handed back as the same references the caller passed in.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so writing an instance with Java serialization also writes every
 * non-null nested bean and list it reaches. Each of those objects must be serializable at run
 * time, or the write fails with NotSerializableException.
 */
public class NewTreeEntity implements Serializable {
    /**
     * With the UID fixed at 1L, a stream written before a field was added still loads: the new
     * field keeps its default value and fields no longer present are ignored. Bump this only to
     * make old streams fail on purpose.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Identifiers here are Strings that stay null until set, so callers must handle null rather
     * than an empty or zero id.
     */
    private String id;
    private String qrcode;
    private String name;
    private String alias;
    private String intro;
    private String detail;
    private String signature;
    /**
     * A single String that is separate from the list of wish beans reached through ui_template;
     * setting one never changes the other.
     */
    private String wish;
    /**
     * A primitive int, so an instance that was never given a version reads 0, which cannot be told
     * apart from a real version 0.
     */
    private int version;
    private String cover;
    private String image;
    private String province;
    private String city;
    private String district;
    private String address;
    private String birthday;
    /**
     * These four measurements are doubles that default to 0.0, so an unset height reads exactly
     * like a measured 0.0. No unit or range is enforced.
     */
    private double crown_range;
    private double height;
    private double ground_diameter;
    private double chest_diameter;
    /**
     * An int that defaults to 0. Nothing here caps it or checks that it is non-negative.
     */
    private int collected_energy;
    private String tpl;
    private String userid;
    /**
     * Latitude and longitude both default to 0.0, so a record with no position reports the point
     * 0.0, 0.0 rather than "unknown".
     */
    private double latitude;
    private double longitude;
    private int count;
    /**
     * The three nested beans stay null until set, so a chain such as getType().getWiki() needs a
     * null check at each step.
     */
    private NurseryBean nursery;
    private UiTemplateBean ui_template;
    private TypeBean type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getWish() {
        return wish;
    }

    public void setWish(String wish) {
        this.wish = wish;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * By JavaBeans naming, getCrown_range gives the property "crown_range" (the first letter of
     * "Crown_range" is lowercased). Any reflection-based binding by property name therefore
     * depends on these underscore spellings, and renaming an accessor changes the property name.
     */
    public double getCrown_range() {
        return crown_range;
    }

    public void setCrown_range(double crown_range) {
        this.crown_range = crown_range;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getGround_diameter() {
        return ground_diameter;
    }

    public void setGround_diameter(double ground_diameter) {
        this.ground_diameter = ground_diameter;
    }

    public double getChest_diameter() {
        return chest_diameter;
    }

    public void setChest_diameter(double chest_diameter) {
        this.chest_diameter = chest_diameter;
    }

    public int getCollected_energy() {
        return collected_energy;
    }

    public void setCollected_energy(int collected_energy) {
        this.collected_energy = collected_energy;
    }

    public String getTpl() {
        return tpl;
    }

    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public NurseryBean getNursery() {
        return nursery;
    }

    public void setNursery(NurseryBean nursery) {
        this.nursery = nursery;
    }

    /**
     * Returns the stored bean itself, so changes made through the returned object show up in this
     * instance.
     */
    public UiTemplateBean getUi_template() {
        return ui_template;
    }

    public void setUi_template(UiTemplateBean ui_template) {
        this.ui_template = ui_template;
    }

    public TypeBean getType() {
        return type;
    }

    public void setType(TypeBean type) {
        this.type = type;
    }

    /**
     * A static nested class, so it holds no hidden reference to an enclosing tree. It can be
     * built, shared or serialized on its own.
     */
    public static class NurseryBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private double latitude;
        private double longitude;
        /**
         * This list is stored by reference. The setter keeps the caller's list and the getter
         * returns it unchanged, so adding to the returned list alters this nursery.
         */
        private List<MediaEntity> media;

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

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public List<MediaEntity> getMedia() {
            return media;
        }

        public void setMedia(List<MediaEntity> media) {
            this.media = media;
        }
    }

    /**
     * Wraps a single content bean. The wish texts sit three levels down, at
     * getUi_template().getContent().getWish(), and each level may be null.
     */
    public static class UiTemplateBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private List<WishBean> wish;

            public List<WishBean> getWish() {
                return wish;
            }

            public void setWish(List<WishBean> wish) {
                this.wish = wish;
            }

            /**
             * Carries only an intro string per wish. Any order or count of wishes comes entirely
             * from the list that holds them.
             */
            public static class WishBean implements Serializable {
                private static final long serialVersionUID = 1L;
                private String intro;

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }
            }
        }
    }

    /**
     * Groups a type id and name with a list of subject/body entries. None of these values is
     * checked against the tree that holds the type.
     */
    public static class TypeBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private List<WikiBean> wiki;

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

        public List<WikiBean> getWiki() {
            return wiki;
        }

        public void setWiki(List<WikiBean> wiki) {
            this.wiki = wiki;
        }

        /**
         * Each entry pairs a subject with a body as two independent Strings; either one may be
         * null on its own.
         */
        public static class WikiBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String subject;
            private String body;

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
        }
    }
}
