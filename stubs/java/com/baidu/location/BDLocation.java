// Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one reported position.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final int locType;
    private final String time;

    BDLocation(double latitude, double longitude, String addrStr, int locType, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locType = locType;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    /** The setting gives no motion: a standing position. */
    public float getSpeed() {
        return 0f;
    }

    /**
     * Direction, altitude and radius stay zero in this stub, unlike the Baidu SDK, which reports
     * them from the actual fix.
     */
    public float getDirection() {
        return 0f;
    }

    public double getAltitude() {
        return 0d;
    }

    public float getRadius() {
        return 0f;
    }
}
