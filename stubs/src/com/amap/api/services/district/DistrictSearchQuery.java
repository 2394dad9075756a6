// Stand-in for the AMap search SDK (com.amap.api.services), an outside web service not available here.
package com.amap.api.services.district;

public class DistrictSearchQuery {

    private String keywords;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    String getKeywords() {
        return keywords;
    }
}
