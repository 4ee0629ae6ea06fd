// Stand-in for Baidu Location SDK's Poi: element type of BDLocation.getPoiList(); the stand-in reports no places.
package com.baidu.location;

public class Poi {
}
