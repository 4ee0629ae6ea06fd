// Stand-in for Baidu Map SDK's SDKInitializer: there is no map engine to start, it only remembers the coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
