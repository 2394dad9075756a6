/*
 * Serializable list of tags, each naming a province, city and district as strings; the list is
 * stored and returned by reference and is null until setTags runs.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class HotCityEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<TagsBean> tags;

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Each of the three strings can be null on its own, since no constructor sets them and each
     * setter is independent.
     */
    public static class TagsBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String province;
        private String city;
        private String district;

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
    }
}
