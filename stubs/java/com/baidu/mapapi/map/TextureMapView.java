// Stand-in for Baidu Map SDK's TextureMapView: the same plain view as the MapView stand-in (no tiles, no controls),
// holding its own BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
