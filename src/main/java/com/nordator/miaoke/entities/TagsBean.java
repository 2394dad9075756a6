/*
 * Serializable tag whose identity is its key: equals and hashCode look only at key. The type,
 * image, location strings and selection flag are carried as data only.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class TagsBean implements Serializable {


    private static final long serialVersionUID = 1L;

    private String key;
    private int type;
    private String image;
    private String bannernodeid;
    private String filter;
    private String province;
    private String city;
    private String district;
    private boolean isSelect;

    /**
     * Two tags are equal when their keys match. For example, key "a" with type 1 equals key "a"
     * with type 2, whatever either selection state is. When o is a TagsBean, this object's key
     * must be non-null, because key.equals is called on it. Any other type of object falls through
     * to Object.equals, which compares identity and so returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TagsBean) {
            TagsBean t = (TagsBean) o;
            return this.key.equals(t.key);
        }
        return super.equals(o);
    }

    public String getBannernodeid() {
        return bannernodeid;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getFilter() {
        return filter;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public String getProvince() {
        return province;
    }

    public int getType() {
        return type;
    }

    /**
     * Agrees with equals by hashing key alone, and a null key hashes to 0. Toggling the selection
     * flag leaves a tag's hash unchanged, but changing key after the tag is added to a hash set
     * changes its hash.
     */
    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBannernodeid(String bannernodeid) {
        this.bannernodeid = bannernodeid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setType(int type) {
        this.type = type;
    }

}
