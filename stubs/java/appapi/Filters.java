// Stand-in for the maker's /api/appapi server: the filter dictionaries (catesearch), the meaning of the filter
// params the app sends back (area/street, pricetag or miniprice/maxprice, single keys, multi sortkeys, kw, ...),
// the orderings and the paging (10 per page) shared by the list endpoints.
package appapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Filters {

    static final int PAGE_SIZE = 10;

    private Filters() {
    }

    // ---------------------------------------------------------------- catesearch

    /** One filter group of a cate: kind A = area, P = price list, S = single list, M = multi groups. */
    private static final class FilterGroup {
        final String name;
        final char kind;
        final String dict;     // dictionary (P, S) or groups entry (M)
        final String key;      // request key the group's choice goes to (P, S)
        final String skip;     // M: sortkey left out

        FilterGroup(String name, char kind, String dict, String key, String skip) {
            this.name = name;
            this.kind = kind;
            this.dict = dict;
            this.key = key;
            this.skip = skip;
        }
    }

    private static FilterGroup area() {
        return new FilterGroup("area", 'A', null, "area", null);
    }

    private static FilterGroup price(String name, String dict) {
        return new FilterGroup(name, 'P', dict, "pricetag", null);
    }

    private static FilterGroup single(String name, String dict, String key) {
        return new FilterGroup(name, 'S', dict, key, null);
    }

    private static FilterGroup multi(String name, String skip) {
        return new FilterGroup(name, 'M', name, null, skip);
    }

    private static FilterGroup[] groupsOf(String cate) {
        switch (cate) {
            case "esfsearchcate":
                return new FilterGroup[]{area(), price("esfzzprice", "esfzzprice"), single("resoldhuxing", "resoldhuxing", "bedroom"),
                        multi("esfzzmore", null)};
            case "zfsearchcate":
                return new FilterGroup[]{area(), price("zfzzprice", "zfzzprice"), single("resoldhuxing", "resoldhuxing", "bedroom"),
                        multi("zfzzmore", null)};
            case "sptranssearchcate":
            case "sprentssearchcate":
                return new FilterGroup[]{area(), price("tagprice", "tagprice_rent"), single("tagtype", "tagtype_sp", "tagtype"),
                        multi("tagmore", null)};
            case "spsellsearchcate":
                return new FilterGroup[]{area(), price("tagprice", "tagprice_sell"), single("tagtype", "tagtype_sp", "tagtype"),
                        multi("tagmore", null)};
            case "xzlrentsearchcate":
                return new FilterGroup[]{area(), price("tagprice", "tagprice_rent"), single("tagtype", "tagtype_xzl", "tagtype"),
                        multi("tagmore", null)};
            case "xzlsellsearchcate":
                return new FilterGroup[]{area(), price("tagprice", "tagprice_sell"), single("tagtype", "tagtype_xzl", "tagtype"),
                        multi("tagmore", null)};
            case "qgsearchcate":
                return new FilterGroup[]{area(), price("esfzzprice", "esfzzprice"), single("resoldhuxing", "resoldhuxing", "bedroom"),
                        single("esfzzsize", "esfzzsize", "size")};
            case "qzsearchcate":
                return new FilterGroup[]{area(), price("zfzzprice", "zfzzprice"), single("resoldhuxing", "resoldhuxing", "bedroom"),
                        single("zfmode", "zfmode", "way")};
            case "xqsearchcate":
                return new FilterGroup[]{single("xqsort", "xqsort", "sort"), area(), price("plotprice", "plotprice")};
            case "xqesfsearchcate":
                return new FilterGroup[]{price("esfzzprice", "esfzzprice"), single("resoldhuxing", "resoldhuxing", "bedroom"),
                        single("esfzzsize", "esfzzsize", "size"), multi("esfzzmore", "size")};
            case "xqzfsearchcate":
                return new FilterGroup[]{price("zfzzprice", "zfzzprice"), single("resoldhuxing", "resoldhuxing", "bedroom"),
                        single("zfmode", "zfmode", "zfmode"), multi("zfzzmore", null)};
            case "xxsearchcate":
                return new FilterGroup[]{area(), single("xxsource", "xxsource", "type"), single("xxsort", "xxsort", "sort")};
            case "shopsearchcate":
                return new FilterGroup[]{area(), single("shopsort", "shopsort", "sort")};
            default:
                return null;
        }
    }

    /** The FilterEntity for cate; with a recom_id the choices its detic_params imply are selected. */
    static JsonObject catesearch(DataSet d, String cate, String recomId) {
        FilterGroup[] gs = cate == null ? null : groupsOf(cate);
        if (gs == null) {
            throw new ApiServer.ApiError("未知的筛选类别");
        }
        DataSet.Recom r = recomId == null ? null : d.recom(recomId);
        Map<String, String> chosen = r == null ? Map.of() : r.params;
        JsonObject out = new JsonObject();
        for (FilterGroup g : gs) {
            switch (g.kind) {
                case 'A':
                    out.add(g.name, areaList(d, chosen));
                    break;
                case 'P':
                case 'S':
                    String pick = chosen.get(g.key);
                    if (pick == null && g.name.equals("shopsort")) {
                        pick = "0";    // shops are listed nearest first: 附近 is preselected, so the app locates
                    }
                    out.add(g.name, singleList(d.dict.get(g.dict), pick));
                    break;
                default:
                    JsonArray groups = new JsonArray();
                    for (DataSet.Group mg : d.groups.get(g.dict)) {
                        if (mg.sortkey.equals(g.skip)) {
                            continue;
                        }
                        JsonArray data = new JsonArray();
                        // 不限 (tid -1) first, as in the single lists: choosing it is how a user unsets the group
                        boolean any = false;
                        for (DataSet.Item it : d.dict.get(mg.dict)) {
                            any |= String.valueOf(it.tid).equals(chosen.get(mg.sortkey));
                        }
                        data.add(Js.o("tid", -1, "name", "不限", "selected", any ? 0 : 1));
                        for (DataSet.Item it : d.dict.get(mg.dict)) {
                            data.add(Js.o("tid", it.tid, "name", it.name,
                                    "selected", String.valueOf(it.tid).equals(chosen.get(mg.sortkey)) ? 1 : 0));
                        }
                        groups.add(Js.o("sortname", mg.sortname, "sortkey", mg.sortkey, "isCan", 0, "sortdata", data));
                    }
                    out.add(g.name, groups);
            }
        }
        return out;
    }

    private static JsonArray singleList(List<DataSet.Item> items, String chosen) {
        JsonArray a = new JsonArray();
        boolean any = false;
        for (DataSet.Item it : items) {
            any |= String.valueOf(it.tid).equals(chosen);
        }
        a.add(Js.o("tid", -1, "name", "不限", "selected", any ? 0 : 1));
        for (DataSet.Item it : items) {
            a.add(Js.o("tid", it.tid, "name", it.name, "selected", String.valueOf(it.tid).equals(chosen) ? 1 : 0));
        }
        return a;
    }

    private static JsonArray areaList(DataSet d, Map<String, String> chosen) {
        String area = chosen.get("area");
        String street = chosen.get("street");
        boolean anyArea = false;
        for (DataSet.Area ar : d.areas) {
            anyArea |= String.valueOf(ar.id).equals(area);
        }
        JsonArray a = new JsonArray();
        a.add(Js.o("area_id", -1, "name", "不限", "selected", anyArea ? 0 : 1,
                "map_lat", String.valueOf(d.city.lat), "map_lng", String.valueOf(d.city.lng), "map_zoom", d.city.zoom,
                "childAreas", new JsonArray()));
        for (DataSet.Area ar : d.areas) {
            boolean sel = String.valueOf(ar.id).equals(area);
            boolean anyStreet = false;
            for (DataSet.Street s : ar.streets) {
                anyStreet |= sel && String.valueOf(s.id).equals(street);
            }
            JsonArray streets = new JsonArray();
            streets.add(Js.o("street_id", -1, "name", "不限", "selected", sel && !anyStreet ? 1 : 0,
                    "map_lat", String.valueOf(ar.lat), "map_lng", String.valueOf(ar.lng), "map_zoom", ar.zoom));
            for (DataSet.Street s : ar.streets) {
                streets.add(Js.o("street_id", s.id, "name", s.name,
                        "selected", sel && String.valueOf(s.id).equals(street) ? 1 : 0,
                        "map_lat", String.valueOf(s.lat), "map_lng", String.valueOf(s.lng), "map_zoom", s.zoom));
            }
            a.add(Js.o("area_id", ar.id, "name", ar.name, "selected", sel ? 1 : 0,
                    "map_lat", String.valueOf(ar.lat), "map_lng", String.valueOf(ar.lng), "map_zoom", ar.zoom,
                    "childAreas", streets));
        }
        return a;
    }

    // ---------------------------------------------------------------- request values

    /** Integer value of key; null when absent, empty, not a number or -1 ("不限"). */
    static Integer tid(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        try {
            int i = (int) Double.parseDouble(v.trim());
            return i == -1 ? null : i;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double dbl(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String kw(Map<String, String> q) {
        String v = q.get("kw");
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    /** area / street: street 0 (or absent) means the whole area. */
    static boolean inPlace(Map<String, String> q, int area, int street) {
        Integer a = tid(q, "area");
        if (a != null && a != area) {
            return false;
        }
        Integer s = tid(q, "street");
        return s == null || s == 0 || s == street;
    }

    /** pricetag bucket, or the custom miniprice / maxprice range. */
    static boolean inPrice(DataSet d, Map<String, String> q, double price) {
        Integer tag = tid(q, "pricetag");
        if (tag != null) {
            DataSet.Item b = d.bucket(tag);
            if (b != null && !b.contains(price)) {
                return false;
            }
        }
        Double min = dbl(q, "miniprice");
        Double max = dbl(q, "maxprice");
        return (min == null || price >= min) && (max == null || max <= 0 || price <= max);
    }

    /** A bucket key (size, age): true when absent or the value is in the bucket. */
    static boolean inBucket(DataSet d, Map<String, String> q, String key, double value) {
        Integer t = tid(q, key);
        if (t == null) {
            return true;
        }
        DataSet.Item b = d.bucket(t);
        return b == null || b.contains(value);
    }

    /** bedroom tid: 1..4 exact, 5 = five or more. */
    static boolean bedroom(Map<String, String> q, int bedroom) {
        Integer b = tid(q, "bedroom");
        return b == null || (b >= 5 ? bedroom >= 5 : bedroom == b);
    }

    static boolean eq(Map<String, String> q, String key, int value) {
        Integer t = tid(q, key);
        return t == null || t == value;
    }

    /** Every filter a listing list understands. */
    static boolean matches(DataSet d, DataSet.Listing l, Map<String, String> q) {
        if (!inPlace(q, l.plot.area, l.plot.street) || !inPrice(d, q, l.price) || !bedroom(q, l.bedroom)) {
            return false;
        }
        if (!eq(q, "hid", l.plot.hid) || !eq(q, "sid", l.agent.shop.sid) || !eq(q, "uid", l.agent.uid)) {
            return false;
        }
        if (!eq(q, "floor", l.floorTid) || !eq(q, "face", l.faceTid) || !eq(q, "zx", l.zxTid)) {
            return false;
        }
        if (l.kind.equals("zf") && !eq(q, "zfmode", l.mode)) {
            return false;
        }
        if (l.isBiz() && !eq(q, "tagtype", l.typeTid)) {
            return false;
        }
        String kind = q.get("action_type");
        if (l.isBiz() && kind != null && !kind.isEmpty() && !kind.equals(l.kind)) {
            return false;
        }
        if (!inBucket(d, q, "size", l.size) || !inBucket(d, q, "age", d.today.getYear() - l.plot.built)) {
            return false;
        }
        Integer ts = tid(q, "ts");
        if (ts != null) {
            String tag = d.name(l.kind.equals("zf") ? "zfts" : "esfts", ts);
            if (!l.tags.contains(tag)) {
                return false;
            }
        }
        Integer school = tid(q, "school");
        if (school != null) {
            DataSet.School s = d.school(school);
            if (s == null || !s.hids.contains(l.plot.hid)) {
                return false;
            }
        }
        String kw = kw(q);
        return kw == null || l.title.contains(kw) || l.plot.name.contains(kw);
    }

    /** Newest first (ties: higher id first). */
    static final Comparator<DataSet.Listing> NEWEST =
            Comparator.comparing((DataSet.Listing l) -> l.created).thenComparingInt(l -> l.id).reversed();

    /** Ordering by the sort tid of esfsort / zfsort / tagsort; default newest first. */
    static Comparator<DataSet.Listing> order(Map<String, String> q) {
        Integer s = tid(q, "sort");
        Comparator<DataSet.Listing> c;
        switch (s == null ? 1 : s) {
            case 2:
                c = Comparator.comparingDouble(l -> l.price);
                break;
            case 3:
                c = Comparator.comparingDouble((DataSet.Listing l) -> l.price).reversed();
                break;
            case 4:
                c = Comparator.comparingInt(l -> l.unitPrice);
                break;
            case 5:
                c = Comparator.comparingInt((DataSet.Listing l) -> l.unitPrice).reversed();
                break;
            case 6:
                c = Comparator.comparingDouble((DataSet.Listing l) -> l.size).reversed();
                break;
            case 7:
                c = Comparator.comparingDouble(l -> l.size);
                break;
            default:
                return NEWEST;
        }
        return c.thenComparing(NEWEST);
    }

    /** Distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ---------------------------------------------------------------- paging

    /** InfoList: {total_num, page, page_count, list, likelist:[]} for the page asked for. */
    static <T> JsonObject page(List<T> all, Map<String, String> q, Function<T, JsonElement> row) {
        Integer p = tid(q, "page");
        int page = p == null || p < 1 ? 1 : p;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(row.apply(all.get(i)));
        }
        return Js.o("total_num", all.size(), "page", String.valueOf(page),
                "page_count", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, "list", list, "likelist", new JsonArray());
    }

    static <T> JsonArray rows(List<T> items, Function<T, JsonElement> row) {
        JsonArray a = new JsonArray();
        for (T t : items) {
            a.add(row.apply(t));
        }
        return a;
    }

    static <T> List<T> first(List<T> items, int n) {
        return new ArrayList<>(items.subList(0, Math.min(n, items.size())));
    }
}
