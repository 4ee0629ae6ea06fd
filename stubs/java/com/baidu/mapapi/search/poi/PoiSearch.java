// Stand-in for Baidu Map SDK's PoiSearch: a nearby search over the small place list in the classpath file
// /baidu/poi.json (name or tag contains the keyword, great-circle distance within the radius), in pages of 10 (the
// SDK's default page capacity) numbered from 0, as Baidu's are. The result is delivered on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final String PLACES_FILE = "/baidu/poi.json";
    private static final double EARTH_RADIUS_M = 6371000d;
    private static final int PAGE_CAPACITY = 10;

    private static List<Place> places;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Runs at once on the calling thread over the bundled file, while the Baidu SDK sends the
     * query to its online service and answers later.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (Place place : getPlaces()) {
            boolean keywordMatches = place.name.contains(option.keyword)
                    || (place.tags != null && place.tags.contains(option.keyword));
            if (keywordMatches && distance(option.location, place.lat, place.lng) <= option.radius) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.address = place.address;
                info.location = new LatLng(place.lat, place.lng);
                found.add(info);
            }
        }
        int from = Math.min(option.pageNum * PAGE_CAPACITY, found.size());
        final PoiResult result = new PoiResult(new ArrayList<>(
                found.subList(from, Math.min(from + PAGE_CAPACITY, found.size()))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        // Always true here, because no request goes out that could fail; the SDK's searchNearby
        // returns false when the search could not be started.
        return true;
    }

    /**
     * 两点间的球面距离（米），haversine 公式
     */
    private static double distance(LatLng from, double lat, double lng) {
        double dLat = Math.toRadians(lat - from.latitude);
        double dLng = Math.toRadians(lng - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(from.latitude)) * Math.cos(Math.toRadians(lat))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    private static synchronized List<Place> getPlaces() {
        if (places == null) {
            try (Reader reader = new InputStreamReader(PoiSearch.class.getResourceAsStream(PLACES_FILE),
                    StandardCharsets.UTF_8)) {
                places = new Gson().fromJson(reader, new TypeToken<List<Place>>() {
                }.getType());
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + PLACES_FILE, e);
            }
        }
        return places;
    }

    /**
     * One entry of poi.json.
     */
    private static class Place {
        String name;
        String address;
        double lat;
        double lng;
        List<String> tags;
    }
}
