/*
 * Groups points on a Baidu map by their pixel distance at the current zoom and draws one marker
 * per resulting group. Callers add items with addItems and then call cluster(), which reads the
 * zoom, rebuilds mClusters through getClusters and redraws through render. render tags each marker
 * with its index in mClusters so onMarkerClick can find the group again. onMapStatusChangeFinish
 * reruns cluster() when the zoom changed. A click goes to the item listener for a lone point or to
 * the cluster listener for a bubble. These callbacks only fire once the instance is registered
 * with the map, which this class does not do itself.
 */
package com.ellador.house.map.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.ellador.house.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 点聚合管理：按当前缩放级别把屏幕上离得近的点合成一组，
 * 组里的点不多时逐个用它自己的图标显示，多的显示一个带数量的圆形气泡；缩放级别变化后重新聚合。
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    //屏幕距离小于这个值(px)的点合成一组
    private static final int MAX_DISTANCE_PX = 60;
    //离得近的点不超过这个数时仍逐个显示，多于它才合成一个气泡
    private static final int MIN_CLUSTER_SIZE = 4;
    //缩放级别拿不到时按最大级别算，即不聚合
    private static final float MAX_ZOOM = 21;
    /**
     * Bundle key under which render stores each marker's index into mClusters; onMarkerClick
     * ignores markers that lack it.
     */
    private static final String EXTRA_CLUSTER_INDEX = "cluster_index";

    private Context mContext;
    private BaiduMap mMap;
    /**
     * Source points. clearItems empties this list but does not redraw, so the old markers stay
     * until the next cluster().
     */
    private final List<T> mItems = new ArrayList<>();
    /**
     * Result of the last clustering, in the same order as the markers render added. Marker indexes
     * stay valid because render runs right after this list is rebuilt.
     */
    private final List<StaticCluster<T>> mClusters = new ArrayList<>();
    /**
     * Overlays added by the last render, kept so the next render can remove them from the map.
     */
    private final List<Overlay> mMarkers = new ArrayList<>();
    /**
     * Starts at -1 so that, before cluster() has run, any reported zoom other than -1 triggers
     * clustering.
     */
    private float mZoom = -1;

    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        mContext = context;
        mMap = map;
    }

    /**
     * Items are appended, so the same item added twice counts twice in the groups and the bubble
     * count.
     */
    public void addItems(Collection<T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void clearItems() {
        mItems.clear();
    }

    /**
     * 按当前缩放级别重新聚合并绘制
     */
    public void cluster() {
        MapStatus status = mMap.getMapStatus();
        // mZoom records the zoom actually used, so onMapStatusChangeFinish can skip a redraw when
        // the zoom hasn't moved.
        mZoom = status != null ? status.zoom : MAX_ZOOM;
        mClusters.clear();
        mClusters.addAll(getClusters(mZoom));
        render();
    }

    /**
     * 贪心聚合：依次取一个还没分组的点，把离它不超过 MAX_DISTANCE_PX 的点都归到它这一组
     */
    private List<StaticCluster<T>> getClusters(float zoom) {
        //整个地图的像素宽度（256 * 2^zoom 对应经度 360°）
        double worldSize = 256 * Math.pow(2, zoom);
        int size = mItems.size();
        double[] xs = new double[size];
        double[] ys = new double[size];
        for (int i = 0; i < size; i++) {
            LatLng position = mItems.get(i).getPosition();
            // Projects to Web-Mercator pixels. At zoom 10, worldSize is 256 × 1024 = 262144, so
            // longitude 0 gives x = 0.5 × 262144 = 131072, and one pixel spans about 360 / 262144
            // ≈ 0.00137° of longitude.
            xs[i] = (position.longitude / 360 + 0.5) * worldSize;
            // Latitude is clamped to ±85° because at ±90 sinLat reaches ±1, and the log below
            // would then divide by zero or take the log of zero.
            double sinLat = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, position.latitude))));
            // y grows southward: latitude 0 gives log(1) = 0, so y = 0.5 × worldSize, the map's
            // middle row.
            ys[i] = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        }

        List<StaticCluster<T>> clusters = new ArrayList<>();
        boolean[] visited = new boolean[size];
        // Distances are measured from the first unvisited point i, not chained through other
        // members. The grouping therefore depends on item order, and a group's position is point
        // i's position, not a centroid.
        for (int i = 0; i < size; i++) {
            if (visited[i]) {
                continue;
            }
            visited[i] = true;
            T center = mItems.get(i);
            StaticCluster<T> cluster = new StaticCluster<>(center.getPosition());
            cluster.add(center);
            for (int j = i + 1; j < size; j++) {
                if (visited[j]) {
                    continue;
                }
                double dx = xs[j] - xs[i];
                double dy = ys[j] - ys[i];
                // Comparing squared distances avoids a square root: 60 px gives 3600. At zoom 10,
                // points within about 60 × 0.00137 ≈ 0.082° of longitude of point i join its
                // group.
                if (dx * dx + dy * dy <= MAX_DISTANCE_PX * MAX_DISTANCE_PX) {
                    visited[j] = true;
                    cluster.add(mItems.get(j));
                }
            }
            // With MIN_CLUSTER_SIZE at 4, five or more nearby points form one bubble. Two to four
            // are split back into single groups but stay visited, so they are never regrouped with
            // later points.
            if (cluster.getSize() > MIN_CLUSTER_SIZE) {
                clusters.add(cluster);
            } else {
                for (T item : cluster.mItems) {
                    StaticCluster<T> single = new StaticCluster<>(item.getPosition());
                    single.add(item);
                    clusters.add(single);
                }
            }
        }
        return clusters;
    }

    /**
     * 清除旧的覆盖物，按聚合结果重新添加
     */
    private void render() {
        // Old markers are removed first so each redraw replaces the previous one instead of piling
        // up on the map.
        for (Overlay marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();

        for (int i = 0; i < mClusters.size(); i++) {
            StaticCluster<T> cluster = mClusters.get(i);
            BitmapDescriptor icon;
            // A lone point shows its item's own icon; any larger group gets a newly drawn count
            // bubble.
            if (cluster.getSize() == 1) {
                icon = cluster.mItems.get(0).getBitmapDescriptor();
            } else {
                icon = getClusterIcon(cluster.getSize());
            }
            Bundle extraInfo = new Bundle();
            // The loop index equals the group's position in mClusters, which onMarkerClick uses to
            // map a tapped marker back to its group.
            extraInfo.putInt(EXTRA_CLUSTER_INDEX, i);
            // Bubbles get zIndex 2 so they draw above single markers at 1.
            MarkerOptions options = new MarkerOptions()
                    .position(cluster.getPosition())
                    .icon(icon)
                    .extraInfo(extraInfo)
                    .zIndex(cluster.getSize() == 1 ? 1 : 2);
            mMarkers.add(mMap.addOverlay(options));
        }
    }

    /**
     * 聚合点图标：圆形气泡 + 数量
     */
    private BitmapDescriptor getClusterIcon(int size) {
        TextView textView = new TextView(mContext);
        // Converts 44 dp to pixels with rounding: at density 3.0, 44 × 3 + 0.5 = 132.5, which the
        // cast turns into 132.
        int diameter = (int) (44 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        textView.setWidth(diameter);
        textView.setHeight(diameter);
        textView.setGravity(Gravity.CENTER);
        textView.setText(String.valueOf(size));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(mContext.getResources().getColor(R.color.color_main));
        // A 2 px white ring edges the filled circle.
        background.setStroke(2, Color.WHITE);
        textView.setBackgroundDrawable(background);
        // A fresh TextView and bitmap are built on every call, one for each bubble on each render.
        return BitmapDescriptorFactory.fromView(textView);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        //缩放级别变了才重新聚合
        if (mapStatus != null && mapStatus.zoom != mZoom) {
            // Panning alone does not change pixel distances between points, so only a zoom change
            // can alter the groups.
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        // Markers created elsewhere lack the key and get false, leaving the tap unhandled here.
        if (extraInfo == null || !extraInfo.containsKey(EXTRA_CLUSTER_INDEX)) {
            return false;
        }
        int index = extraInfo.getInt(EXTRA_CLUSTER_INDEX);
        // An index outside the current mClusters also returns false rather than throwing.
        if (index < 0 || index >= mClusters.size()) {
            return false;
        }
        StaticCluster<T> cluster = mClusters.get(index);
        // A size-1 group is treated as a plain point and goes to the item listener. With no
        // listener set, the click returns false.
        if (cluster.getSize() == 1) {
            return mOnClusterItemClickListener != null
                    && mOnClusterItemClickListener.onClusterItemClick(cluster.mItems.get(0));
        }
        return mOnClusterClickListener != null && mOnClusterClickListener.onClusterClick(cluster);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    /**
     * 点击聚合点
     */
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    /**
     * 点击单个点
     */
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    /**
     * 位置固定的一组点
     */
    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {

        private final LatLng mCenter;
        /**
         * getClusters and render read this list directly; outside callers only get the
         * unmodifiable view from getItems.
         */
        private final List<T> mItems = new ArrayList<>();

        StaticCluster(LatLng center) {
            mCenter = center;
        }

        void add(T item) {
            mItems.add(item);
        }

        @Override
        public LatLng getPosition() {
            return mCenter;
        }

        @Override
        public Collection<T> getItems() {
            // The wrapper is a live view, so it reflects later add calls, but callers cannot
            // modify it.
            return Collections.unmodifiableList(mItems);
        }

        @Override
        public int getSize() {
            return mItems.size();
        }
    }
}
