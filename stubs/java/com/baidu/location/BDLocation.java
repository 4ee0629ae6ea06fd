// Stand-in for Baidu Location SDK's BDLocation: one location result, filled in by LocationClient.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    double latitude;
    double longitude;
    int locType;
    String city;
    String district;
    String addrStr;
    final List<Poi> poiList = new ArrayList<>();

    /**
     * Package-private here, unlike the Baidu SDK, whose BDLocation constructor is public.
     */
    BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public int getLocType() {
        return locType;
    }
}
