package com.nordator.miaoke.listeners;

import com.nordator.miaokecore.bases.ResultListener;

/**
 * Locates the device. Each fix arrives through onResult as a ValueHolder holding a LocationInfo.
 */
public interface LocationHelper extends ResultListener {

    void startLocation();

    void stopLocation();

    /**
     * Releases the location client; start and stop must not be called afterwards.
     */
    void destroy();

    /**
     * One location fix with its address parts.
     */
    class LocationInfo {
        public String address;
        public double longitude;
        public double latitude;
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNum;
    }
}
