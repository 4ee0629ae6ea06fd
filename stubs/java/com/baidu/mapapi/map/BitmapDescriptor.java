// Stand-in for Baidu Map SDK's BitmapDescriptor: a marker image, kept as a bitmap or as a resource id.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    /** 由 View 绘制的图片，来自资源时为 null */
    final Bitmap bitmap;
    /** 图片资源 id，来自 View 时为 0 */
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
