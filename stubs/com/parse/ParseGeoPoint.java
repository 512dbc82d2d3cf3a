// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

public class ParseGeoPoint {
	static final double KILOMETERS = 6371.0, MILES = 3958.8;
	private double latitude, longitude;

	public ParseGeoPoint() {
	}
	/**
	 * Unchecked here; the Parse SDK throws IllegalArgumentException for latitude beyond ±90 or
	 * longitude beyond ±180.
	 */
	public ParseGeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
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
	boolean within(ParseGeoPoint southwest, ParseGeoPoint northeast) {
		return latitude >= southwest.latitude && latitude <= northeast.latitude && longitude >= southwest.longitude && longitude <= northeast.longitude;
	}
	public double distanceInRadiansTo(ParseGeoPoint point) {
		double a = Math.pow(Math.sin(Math.toRadians(point.latitude - latitude) / 2), 2) + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(point.latitude)) * Math.pow(Math.sin(Math.toRadians(point.longitude - longitude) / 2), 2);
		return 2 * Math.asin(Math.sqrt(Math.min(1, a)));
	}
	public double distanceInKilometersTo(ParseGeoPoint point) {
		return distanceInRadiansTo(point) * KILOMETERS;
	}
	public double distanceInMilesTo(ParseGeoPoint point) {
		return distanceInRadiansTo(point) * MILES;
	}
}
