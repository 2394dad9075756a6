/*
 * Computes the great-circle distance in metres between two points given as longitude, then
 * latitude, in degrees. It uses the haversine formula on a sphere of radius 6378137 m and rounds
 * the result to four decimal places. main prints two sample results.
 */
package com.nordator.miaoke.entities;

public class Distance {
	private static final double EARTH_RADIUS = 6378137;// m

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	public static void main(String[] args) {
		System.out.println("经纬度结果:" + getDistance(108.90000, 34.10000, 115.464806, 38.873891));
		System.out.println("经纬度结果:" + getDistance((double)0, (double)0, (double)0, (double)0));
	}

	/** 根据两个位置的经纬度，来计算两地的距离（单位为M）
	 * @param lng1 第一个点的经度
	 * @param lat1 第一个点的纬度
	 * @param lng2 第二个点的经度
	 * @param lat2 第二个点的纬度
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places, for example 1234.56789 becomes 12345678.9, which rounds
		// to 12345679 and divides back to 1234.5679.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}
}
