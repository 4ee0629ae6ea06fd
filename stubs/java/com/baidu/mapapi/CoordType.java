// Stand-in for Baidu Map SDK's CoordType: the coordinate system the app works in.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
