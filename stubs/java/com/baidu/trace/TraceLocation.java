// Stand-in for the Baidu trace SDK's (v2) TraceLocation (not served by any registry): one track point.
package com.baidu.trace;

public class TraceLocation {
    private double latitude;
    private double longitude;
    private float speed;
    private float direction;
    private String time;
    private int coordType;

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

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** 0: the coordinate is reported as given (the stand-in converts nothing). */
    public int getCoordType() {
        return coordType;
    }
}
