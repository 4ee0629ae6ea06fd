// Stand-in for Baidu Map SDK's TextureMapView: a FrameLayout that draws only a plain background and holds a BaiduMap
// (no tiles, no controls). The map counts as loaded after the first layout; touches go to the map's touch listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xFFF2EFE9;

    private final BaiduMap baiduMap = new BaiduMap();
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;

    public TextureMapView(Context context) {
        super(context);
        initBackground();
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    private void initBackground() {
        if (getBackground() == null) {
            setBackgroundColor(BACKGROUND_COLOR);
        }
    }

    public BaiduMap getMap() {
        return baiduMap;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        baiduMap.onDestroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        baiduMap.onLoaded();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        baiduMap.onTouch(event);
        return true;
    }
}
