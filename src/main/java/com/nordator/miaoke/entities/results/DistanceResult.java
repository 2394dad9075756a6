/*
 * Result wrapping one NearestBean: the id and name of a place with its latitude, longitude and a
 * distance value, all plain fields with no computation here. The nearest field stays null until
 * set, so it has to be checked before any inner value is read.
 */
package com.nordator.miaoke.entities.results;


public class DistanceResult {
    private NearestBean nearest;

    public NearestBean getNearest() {
        return nearest;
    }

    public void setNearest(NearestBean nearest) {
        this.nearest = nearest;
    }

    public static class NearestBean {
        private String id;
        private String name;
        private double latitude;
        private double longitude;
        /**
         * Stored as given, not computed from the coordinates, and this class fixes no unit for it.
         */
        private double distance;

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

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }
    }
}
