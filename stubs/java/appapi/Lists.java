// Stand-in for the maker's /api/appapi server: the list endpoints (esflist, zflist, cmmerciallist, qgqzlist,
// schoollist, plotlist, shoplist, stafflist), the map aggregates (appmap) and the fuzzy search (plotsearchajax),
// all computed from the request and the data set.
package appapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Lists {

    private Lists() {
    }

    // ---------------------------------------------------------------- rows

    static String huxing(DataSet.Listing l) {
        return l.bedroom + "室" + l.hall + "厅";
    }

    static String place(DataSet d, DataSet.Community c) {
        return d.area(c.area).name + " · " + d.street(c.street).name;
    }

    /** A HouseItem row for any listing. */
    static JsonObject houseItem(DataSet d, ApiServer.Req c, DataSet.Listing l) {
        String subheading;
        String bottom;
        String unit;
        String avePrice = "";
        String image;
        int category;
        if (l.kind.equals("esf")) {
            category = 1;
            image = "esf_" + l.id;
            subheading = huxing(l) + " | " + Js.num(l.size) + "㎡ | " + d.name("face", l.faceTid) + " | " + l.plot.name;
            bottom = place(d, l.plot);
            unit = "万";
            avePrice = l.unitPrice + "元/㎡";
        } else if (l.kind.equals("zf")) {
            category = 2;
            image = "zf_" + l.id;
            subheading = d.name("zfmode", l.mode) + " | " + huxing(l) + " | " + Js.num(l.size) + "㎡ | " + d.name("face", l.faceTid);
            bottom = d.area(l.plot.area).name + " · " + l.plot.name;
            unit = "元/月";
        } else {
            category = 3;
            image = "biz_" + l.id;
            boolean office = l.kind.endsWith("xzl");
            subheading = d.name(office ? "tagtype_xzl" : "tagtype_sp", l.typeTid) + " | " + Js.num(l.size) + "㎡"
                    + (l.kind.equals("transfer") ? " | 转让费" + Js.num(l.fee) + "万" : "")
                    + (office ? " | " + l.floorNo + "/" + l.floors + "层" : "");
            bottom = d.area(l.plot.area).name + " · " + l.plot.name;
            unit = l.isRent() ? "元/月" : "万";
            if (!l.isRent()) {
                avePrice = l.unitPrice + "元/㎡";
            }
        }
        return Js.o("hid", l.plot.hid, "fid", l.id, "category", category, "image", c.img(image),
                "title", l.title, "subheading", subheading, "price", Js.num(l.price), "unit", unit,
                "ave_price", avePrice, "bottom", bottom, "isAd", "0", "ts", l.tags,
                "detic_params", Js.params("type", l.detailType(), "id", String.valueOf(l.id)),
                "detic_url", c.detailUrl(l.detailType(), l.id));
    }

    static JsonObject plotInfo(DataSet.Community p, List<DataSet.Listing> pool, int matching) {
        double rate = DataSet.monthRate(p);
        return Js.o("plot_name", p.name, "esfcount", String.valueOf(count(pool, p)), "plot_price", String.valueOf(p.price),
                "plot_price_desc", "参考均价", "count_num", matching, "rate", Js.rate(rate),
                "rate_color", Js.rateColor(rate), "unit", "元/㎡");
    }

    static int count(List<DataSet.Listing> pool, DataSet.Community p) {
        int n = 0;
        for (DataSet.Listing l : pool) {
            if (l.plot == p) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- listings

    private static JsonObject listings(DataSet d, ApiServer.Req c, List<DataSet.Listing> pool, Map<String, String> q) {
        List<DataSet.Listing> hits = new ArrayList<>();
        for (DataSet.Listing l : pool) {
            if (Filters.matches(d, l, q)) {
                hits.add(l);
            }
        }
        hits.sort(Filters.order(q));
        JsonObject out = Filters.page(hits, q, l -> houseItem(d, c, l));
        if (hits.isEmpty() && "1".equals(q.get("guesslike"))) {
            List<DataSet.Listing> like = new ArrayList<>(pool);
            like.sort(Filters.NEWEST);
            out.add("likelist", Filters.rows(Filters.first(like, 5), l -> houseItem(d, c, l)));
        }
        Integer hid = Filters.tid(q, "hid");
        DataSet.Community p = hid == null ? null : d.plot(hid);
        if (p != null) {
            out.add("plotinfo", plotInfo(p, pool, hits.size()));
        }
        return out;
    }

    static JsonElement esflist(DataSet d, ApiServer.Req c) {
        return listings(d, c, d.esf, c.q);
    }

    static JsonElement zflist(DataSet d, ApiServer.Req c) {
        return listings(d, c, d.zf, c.q);
    }

    static JsonElement cmmerciallist(DataSet d, ApiServer.Req c) {
        Map<String, String> q = new HashMap<>(c.q);
        String kind = q.get("action_type");
        if (kind == null || kind.isEmpty()) {
            kind = "transfer";
            q.put("action_type", kind);
        }
        return listings(d, c, d.ofKind(kind), q);
    }

    // ---------------------------------------------------------------- wanted ads

    static JsonObject wantedRow(DataSet d, ApiServer.Req c, DataSet.Wanted w) {
        String sub = w.area.name + " · " + w.street.name + " · " + w.bedroom + "室"
                + (w.type == 2 ? " · " + d.name("zfmode", w.mode) : "")
                + (w.size > 0 ? " · " + w.size + "㎡左右" : "");
        return Js.o("tid", w.id, "title", w.title, "subheading", sub, "created", w.created.toString(),
                "price", Js.num(w.budget), "unit", w.type == 1 ? "万" : "元/月",
                "size", w.size > 0 ? w.size + "㎡" : "不限",
                "detic_url", c.detailUrl("qgqz", w.id),
                "detic_params", Js.params("type", "qgqz", "id", String.valueOf(w.id)));
    }

    static JsonElement qgqzlist(DataSet d, ApiServer.Req c) {
        Map<String, String> q = c.q;
        Integer t = Filters.tid(q, "type");
        int type = t == null ? 1 : t;
        List<DataSet.Wanted> hits = new ArrayList<>();
        for (DataSet.Wanted w : d.wanted) {
            if (w.type == type && Filters.inPlace(q, w.area.id, w.street.id) && Filters.inPrice(d, q, w.budget)
                    && Filters.bedroom(q, w.bedroom)
                    && (type != 1 || Filters.inBucket(d, q, "size", w.size))
                    && (type != 2 || Filters.eq(q, "way", w.mode))) {
                hits.add(w);
            }
        }
        hits.sort(Comparator.comparing((DataSet.Wanted w) -> w.created).thenComparingInt(w -> w.id).reversed());
        return Filters.page(hits, q, w -> wantedRow(d, c, w));
    }

    // ---------------------------------------------------------------- schools

    static int schoolEsf(DataSet d, DataSet.School s) {
        int n = 0;
        for (DataSet.Listing l : d.esf) {
            if (s.hids.contains(l.plot.hid)) {
                n++;
            }
        }
        return n;
    }

    /** Lowest total price (万) of the school's listings, 0 when none. */
    static double schoolLowest(DataSet d, DataSet.School s) {
        double low = 0;
        for (DataSet.Listing l : d.esf) {
            if (s.hids.contains(l.plot.hid) && (low == 0 || l.price < low)) {
                low = l.price;
            }
        }
        return low;
    }

    static JsonElement schoollist(DataSet d, ApiServer.Req c) {
        Map<String, String> q = c.q;
        List<DataSet.School> hits = new ArrayList<>();
        for (DataSet.School s : d.schools) {
            if (Filters.eq(q, "area", s.area) && Filters.eq(q, "type", s.type)) {
                hits.add(s);
            }
        }
        Integer sort = Filters.tid(q, "sort");
        if (sort != null && sort == 1) {
            hits.sort(Comparator.comparingInt((DataSet.School s) -> -schoolEsf(d, s)).thenComparingInt(s -> s.sid));
        } else if (sort != null && sort == 2) {
            hits.sort(Comparator.comparingDouble((DataSet.School s) -> {
                double low = schoolLowest(d, s);
                return low == 0 ? Double.MAX_VALUE : low;
            }).thenComparingInt(s -> s.sid));
        } else if (sort != null && sort == 3) {
            hits.sort(Comparator.comparingInt((DataSet.School s) -> -s.hids.size()).thenComparingInt(s -> s.sid));
        }
        return Filters.page(hits, q, s -> Js.o("sid", s.sid, "name", s.name, "image", c.img("school_" + s.sid),
                "subheading", d.name("xxsource", s.type) + " | " + d.area(s.area).name + " | " + s.address,
                "esfNum", schoolEsf(d, s), "plotNum", s.hids.size(), "lowestPrice", Js.num(schoolLowest(d, s)),
                "detic_url", c.detailUrl("school", s.sid),
                "detic_params", Js.params("type", "school", "id", String.valueOf(s.sid))));
    }

    // ---------------------------------------------------------------- communities

    static JsonObject plotRow(DataSet d, ApiServer.Req c, DataSet.Community p) {
        double rate = DataSet.monthRate(p);
        return Js.o("title", p.name, "subheading", place(d, p) + " | " + p.built + "年建成",
                "image", c.img("plot_" + p.hid), "esfcount", count(d.esf, p), "price", String.valueOf(p.price),
                "rate", Js.rate(rate), "rate_color", Js.rateColor(rate), "unit", "元/㎡",
                "detic_url", c.detailUrl("plot", p.hid),
                "detic_params", Js.params("type", "plot", "id", String.valueOf(p.hid)));
    }

    static JsonElement plotlist(DataSet d, ApiServer.Req c) {
        Map<String, String> q = c.q;
        String kw = Filters.kw(q);
        Integer school = Filters.tid(q, "school");
        DataSet.School sch = school == null ? null : d.school(school);
        List<DataSet.Community> hits = new ArrayList<>();
        for (DataSet.Community p : d.plots) {
            if ((kw == null || p.name.contains(kw)) && Filters.inPlace(q, p.area, p.street)
                    && Filters.inPrice(d, q, p.price) && Filters.eq(q, "hid", p.hid)
                    && (school == null || (sch != null && sch.hids.contains(p.hid)))) {
                hits.add(p);
            }
        }
        Integer sort = Filters.tid(q, "sort");
        Double lat = Filters.dbl(q, "lat");
        Double lng = Filters.dbl(q, "lng");
        if (sort != null && sort == 1) {
            hits.sort(Comparator.comparingInt((DataSet.Community p) -> p.price).thenComparingInt(p -> p.hid));
        } else if (sort != null && sort == 2) {
            hits.sort(Comparator.comparingInt((DataSet.Community p) -> -p.price).thenComparingInt(p -> p.hid));
        } else if (sort != null && sort == 3) {
            hits.sort(Comparator.comparingInt((DataSet.Community p) -> -count(d.esf, p)).thenComparingInt(p -> p.hid));
        } else if ((sort == null || sort == 0) && lat != null && lng != null) {
            hits.sort(Comparator.comparingDouble((DataSet.Community p) -> Filters.distance(lat, lng, p.lat, p.lng)));
        }
        return Filters.page(hits, q, p -> plotRow(d, c, p));
    }

    // ---------------------------------------------------------------- shops and staff

    static int shopCount(List<DataSet.Listing> pool, DataSet.Shop s) {
        int n = 0;
        for (DataSet.Listing l : pool) {
            if (l.agent.shop == s) {
                n++;
            }
        }
        return n;
    }

    static int staffCount(List<DataSet.Listing> pool, DataSet.Staff s) {
        int n = 0;
        for (DataSet.Listing l : pool) {
            if (l.agent == s) {
                n++;
            }
        }
        return n;
    }

    static JsonElement shoplist(DataSet d, ApiServer.Req c) {
        Map<String, String> q = c.q;
        List<DataSet.Shop> hits = new ArrayList<>();
        for (DataSet.Shop s : d.shops) {
            if (Filters.inPlace(q, s.area, s.street)) {
                hits.add(s);
            }
        }
        Integer sort = Filters.tid(q, "sort");
        Double lat = Filters.dbl(q, "lat");
        Double lng = Filters.dbl(q, "lng");
        if (sort != null && sort == 1) {
            hits.sort(Comparator.comparingInt((DataSet.Shop s) -> -shopCount(d.esf, s)).thenComparingInt(s -> s.sid));
        } else if (sort != null && sort == 2) {
            hits.sort(Comparator.comparingInt((DataSet.Shop s) -> -shopCount(d.zf, s)).thenComparingInt(s -> s.sid));
        } else if (sort != null && sort == 3) {
            hits.sort(Comparator.comparingInt((DataSet.Shop s) -> -s.staff.size()).thenComparingInt(s -> s.sid));
        } else if ((sort == null || sort == 0) && lat != null && lng != null) {
            hits.sort(Comparator.comparingDouble((DataSet.Shop s) -> Filters.distance(lat, lng, s.lat, s.lng)));
        }
        return Filters.page(hits, q, s -> Js.o("sid", s.sid, "name", s.name, "image", c.img("shop_" + s.sid),
                "phone", s.phone, "address", s.address, "esf_num", shopCount(d.esf, s), "zf_num", shopCount(d.zf, s),
                "staff_num", s.staff.size()));
    }

    static JsonObject staffRow(DataSet d, ApiServer.Req c, DataSet.Staff s) {
        return Js.o("uid", s.uid, "name", s.name, "image", c.img("staff_" + s.uid), "phone", s.phone,
                "esf_num", staffCount(d.esf, s), "zf_num", staffCount(d.zf, s), "sid", s.shop.sid,
                "staff_id", s.uid, "company", s.shop.name);
    }

    static JsonElement stafflist(DataSet d, ApiServer.Req c) {
        List<DataSet.Staff> hits = new ArrayList<>();
        for (DataSet.Staff s : d.staff) {
            if (Filters.eq(c.q, "sid", s.shop.sid)) {
                hits.add(s);
            }
        }
        return Filters.page(hits, c.q, s -> staffRow(d, c, s));
    }

    // ---------------------------------------------------------------- map

    static JsonElement appmap(DataSet d, ApiServer.Req c) {
        Map<String, String> q = c.q;
        Integer t = Filters.tid(q, "type");
        List<DataSet.Listing> pool = t != null && t == 2 ? d.zf : d.esf;
        JsonArray out = new JsonArray();
        if (Filters.tid(q, "area") == null) {
            for (DataSet.Area a : d.areas) {
                int n = 0;
                for (DataSet.Listing l : pool) {
                    if (l.plot.area == a.id && Filters.matches(d, l, q)) {
                        n++;
                    }
                }
                out.add(Js.o("map_lat", String.valueOf(a.lat), "map_lng", String.valueOf(a.lng), "name", a.name,
                        "hid", 0, "num", n, "map_zoom", String.valueOf(a.zoom), "areaid", a.id, "streetid", 0));
            }
            return out;
        }
        // a tapped community sets the app's area/street to its areaid/streetid: they name the place shown (the
        // requested street, or 0 for the whole area), so looking at a community does not narrow the next request
        Integer street = Filters.tid(q, "street");
        for (DataSet.Community p : d.plots) {
            int n = 0;
            for (DataSet.Listing l : pool) {
                if (l.plot == p && Filters.matches(d, l, q)) {
                    n++;
                }
            }
            if (n > 0) {
                out.add(Js.o("map_lat", String.valueOf(p.lat), "map_lng", String.valueOf(p.lng), "name", p.name,
                        "hid", p.hid, "num", n, "map_zoom", "16", "areaid", p.area,
                        "streetid", street == null ? 0 : street));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- fuzzy search

    static String deticType(String kind) {
        switch (kind) {
            case "rent_sp":
                return "list:rend_sp";
            case "rent_xzl":
                return "list:rend_xzl";
            default:
                return "list:" + kind;
        }
    }

    private static String mark(String name, String kw) {
        return name.replace(kw, "<font color='#ff5a59'>" + kw + "</font>");
    }

    static JsonElement plotsearchajax(DataSet d, ApiServer.Req c) {
        Map<String, String> q = c.q;
        JsonArray out = new JsonArray();
        String kw = Filters.kw(q);
        if (kw == null) {
            return out;
        }
        Integer t = Filters.tid(q, "type");
        int type = t == null ? 3 : t;
        Integer category = Filters.tid(q, "category");
        if (category != null && (category == 2 || category == 3)) {
            String kind;
            if (category == 2) {
                kind = "2".equals(q.get("sp")) ? "transfer" : type == 1 ? "sell_sp" : "rent_sp";
            } else {
                kind = type == 1 ? "sell_xzl" : "rent_xzl";
            }
            List<DataSet.Listing> pool = d.ofKind(kind);
            for (DataSet.Community p : d.plots) {
                int n = 0;
                String name = p.name.contains(kw) ? mark(p.name, kw) : null;
                for (DataSet.Listing l : pool) {
                    if (l.plot == p && (l.title.contains(kw) || p.name.contains(kw))) {
                        n++;
                        if (name == null) {    // matched by the listing title: show that part of it
                            name = p.name + "（" + mark(l.title.substring(p.name.length()).trim(), kw) + "）";
                        }
                    }
                }
                if (n > 0) {
                    out.add(Js.o("name", name, "right_desc", n + "套", "title", p.name,
                            "detic_type", deticType(kind),
                            "detic_params", Js.params("action_type", kind, "hid", String.valueOf(p.hid), "kw", kw)));
                }
            }
            return out;
        }
        for (DataSet.Community p : d.plots) {
            if (!p.name.contains(kw)) {
                continue;
            }
            int n = count(type == 2 ? d.zf : d.esf, p);
            if (type != 3 && n == 0) {
                continue;
            }
            out.add(Js.o("name", mark(p.name, kw), "right_desc", n + "套", "title", p.name,
                    "detic_type", type == 2 ? "list:rent_xiaoqu" : "list:sell_xiaoqu",
                    "detic_params", Js.params("hid", String.valueOf(p.hid))));
        }
        return out;
    }
}
