// Stand-in for the maker's /api/appapi server: its data set. The city, areas, communities, schools, shops, staff,
// filter dictionaries and hot tags come from stubs/resources/appapi/data.json; the listings, wanted ads and the
// monthly price histories are generated from it with fixed seeds, so the data is the same on every start.
package appapi;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class DataSet {

    static final String[] BIZ_KINDS = {"transfer", "rent_sp", "sell_sp", "rent_xzl", "sell_xzl"};
    static final String[] BIZ_NAMES = {"商铺转让", "商铺出租", "商铺出售", "写字楼出租", "写字楼出售"};
    static final String[] NUMS = {"零", "一", "二", "三", "四", "五", "六"};

    static final class City {
        String name;
        double lat;
        double lng;
        int zoom;
        String today;
        String phone_title;
        String phone;
    }

    static final class Street {
        int id;
        String name;
        double lat;
        double lng;
        int zoom;
    }

    static final class Area {
        int id;
        String name;
        double lat;
        double lng;
        int zoom;
        List<Street> streets;
    }

    static final class Community {
        int hid;
        String name;
        int area;
        int street;
        double lat;
        double lng;
        int built;
        int price;
        double trend;
        boolean metro;
        /** monthly average prices (元/㎡), index 0 = twelve months ago, 12 = this month */
        transient int[] history;
        transient List<School> schools;
    }

    static final class School {
        int sid;
        String name;
        int type;
        int area;
        List<Integer> hids;
        String address;
        String desc;
    }

    static final class Staff {
        int uid;
        String name;
        String phone;
        String sex;
        transient Shop shop;
    }

    static final class Shop {
        int sid;
        String name;
        int area;
        int street;
        double lat;
        double lng;
        String address;
        String phone;
        String desc;
        List<Staff> staff;
    }

    /** A filter dictionary entry; min/max (max exclusive) make it a bucket. */
    static final class Item {
        int tid;
        String name;
        Double min;
        Double max;

        boolean contains(double v) {
            return (min == null || v >= min) && (max == null || v < max);
        }
    }

    static final class Group {
        String sortname;
        String sortkey;
        String dict;
    }

    /** A home grid item or a hot search tag. */
    static final class Recom {
        String id;
        String title;
        String type;
        LinkedHashMap<String, String> params;
    }

    static final class Words {
        List<String> esf_titles;
        List<String> zf_titles;
        List<String> people;
        List<String> biz_tags;
    }

    private static final class Raw {
        City city;
        List<Area> areas;
        List<Community> communities;
        List<School> schools;
        List<Shop> shops;
        Map<String, List<Item>> dict;
        Map<String, List<Group>> groups;
        List<Recom> recom;
        Map<String, List<Recom>> hottags;
        Words words;
    }

    /** A second-hand (esf), rental (zf) or commercial listing. */
    static final class Listing {
        String kind;        // esf, zf, transfer, rent_sp, sell_sp, rent_xzl, sell_xzl
        int id;
        Community plot;
        Staff agent;
        String title;
        int bedroom;
        int hall;
        int bath;
        double size;        // ㎡ (for a shared rental: the room)
        double price;       // 万 (esf, sell_*) or 元/月 (zf, transfer, rent_*)
        int unitPrice;      // 元/㎡ for sales, 0 for rentals
        int floorTid;
        int floorNo;
        int floors;
        int faceTid;
        int zxTid;
        int mode;           // zf: 1 整租, 2 合租
        int typeTid;        // commercial: tagtype
        double fee;         // transfer fee in 万
        List<String> tags = new ArrayList<>();
        LocalDate created;

        boolean isRent() {
            return kind.equals("zf") || kind.equals("transfer") || kind.startsWith("rent_");
        }

        boolean isBiz() {
            return !kind.equals("esf") && !kind.equals("zf");
        }

        /** detic_params type of the detail page */
        String detailType() {
            return isBiz() ? "business" : kind;
        }
    }

    /** A wanted ad: type 1 求购, 2 求租. */
    static final class Wanted {
        int id;
        int type;
        Area area;
        Street street;
        int bedroom;
        double budget;      // 万 (type 1) or 元/月 (type 2)
        int size;           // ㎡ wanted, 0 = any
        int mode;           // type 2: 1 整租, 2 合租
        String contact;
        String phone;
        String title;
        LocalDate created;
    }

    final City city;
    final List<Area> areas;
    final List<Community> plots;
    final List<School> schools;
    final List<Shop> shops;
    final List<Staff> staff = new ArrayList<>();
    final Map<String, List<Item>> dict;
    final Map<String, List<Group>> groups;
    final List<Recom> recom;
    final Map<String, List<Recom>> hottags;
    final LocalDate today;
    final YearMonth month;
    final List<Listing> esf = new ArrayList<>();
    final List<Listing> zf = new ArrayList<>();
    final List<Listing> biz = new ArrayList<>();
    final List<Wanted> wanted = new ArrayList<>();
    private final Map<Integer, Item> buckets = new HashMap<>();

    static DataSet load() {
        try (InputStream in = DataSet.class.getResourceAsStream("/appapi/data.json")) {
            if (in == null) {
                throw new IllegalStateException("appapi/data.json is not on the classpath");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new DataSet(Js.GSON.fromJson(reader, Raw.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private DataSet(Raw raw) {
        city = raw.city;
        areas = raw.areas;
        plots = raw.communities;
        schools = raw.schools;
        shops = raw.shops;
        dict = raw.dict;
        groups = raw.groups;
        recom = raw.recom;
        hottags = raw.hottags;
        today = LocalDate.parse(city.today);
        month = YearMonth.from(today);
        for (List<Item> items : dict.values()) {
            for (Item it : items) {
                if (it.min != null || it.max != null) {
                    buckets.put(it.tid, it);
                }
            }
        }
        for (Shop s : shops) {
            for (Staff st : s.staff) {
                st.shop = s;
                staff.add(st);
            }
        }
        for (Community c : plots) {
            c.schools = new ArrayList<>();
            for (School s : schools) {
                if (s.hids.contains(c.hid)) {
                    c.schools.add(s);
                }
            }
            c.history = history(c);
        }
        generate(raw.words);
        // this month's price of a community is the average unit price of its second-hand listings (the data set's
        // price stays the reference for a community with none on sale); its history ends at that price
        for (Community c : plots) {
            int n = 0;
            long sum = 0;
            for (Listing l : esf) {
                if (l.plot == c) {
                    n++;
                    sum += l.unitPrice;
                }
            }
            if (n > 0) {
                c.price = (int) Math.round(sum / (double) n);
                c.history = history(c);
            }
        }
    }

    // ---------------------------------------------------------------- look-ups

    Area area(int id) {
        for (Area a : areas) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Street street(int id) {
        for (Area a : areas) {
            for (Street s : a.streets) {
                if (s.id == id) {
                    return s;
                }
            }
        }
        return null;
    }

    Community plot(int hid) {
        for (Community c : plots) {
            if (c.hid == hid) {
                return c;
            }
        }
        return null;
    }

    School school(int sid) {
        for (School s : schools) {
            if (s.sid == sid) {
                return s;
            }
        }
        return null;
    }

    Shop shop(int sid) {
        for (Shop s : shops) {
            if (s.sid == sid) {
                return s;
            }
        }
        return null;
    }

    Staff staff(int uid) {
        for (Staff s : staff) {
            if (s.uid == uid) {
                return s;
            }
        }
        return null;
    }

    Listing listing(List<Listing> list, int id) {
        for (Listing l : list) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    Wanted wanted(int id) {
        for (Wanted w : wanted) {
            if (w.id == id) {
                return w;
            }
        }
        return null;
    }

    /** The bucket (price, size, age range) with this tid, or null. */
    Item bucket(int tid) {
        return buckets.get(tid);
    }

    /** Name of the entry tid in dictionary dictName ("" if none). */
    String name(String dictName, int tid) {
        for (Item it : dict.get(dictName)) {
            if (it.tid == tid) {
                return it.name;
            }
        }
        return "";
    }

    int tid(String dictName, String name) {
        for (Item it : dict.get(dictName)) {
            if (it.name.equals(name)) {
                return it.tid;
            }
        }
        return -1;
    }

    Recom recom(String id) {
        for (Recom r : recom) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        for (List<Recom> tags : hottags.values()) {
            for (Recom r : tags) {
                if (r.id.equals(id)) {
                    return r;
                }
            }
        }
        return null;
    }

    List<Listing> ofKind(String kind) {
        if (kind.equals("esf")) {
            return esf;
        }
        if (kind.equals("zf")) {
            return zf;
        }
        List<Listing> out = new ArrayList<>();
        for (Listing l : biz) {
            if (l.kind.equals(kind)) {
                out.add(l);
            }
        }
        return out;
    }

    /** "MM月" of the month k of a history (12 = this month). */
    String monthLabel(int k) {
        return String.format("%02d月", month.minusMonths(12 - k).getMonthValue());
    }

    /** Month-on-month change of a community's price. */
    static double monthRate(Community c) {
        return (c.history[12] - c.history[11]) / (double) c.history[11];
    }

    // ---------------------------------------------------------------- generation

    private static int[] history(Community c) {
        Random r = new Random(1000L + c.hid);
        int[] h = new int[13];
        for (int k = 0; k < 12; k++) {
            double back = 1 - c.trend / 100.0 * (12 - k) / 12.0;
            h[k] = (int) Math.round(c.price * back * (1 + (r.nextDouble() - 0.5) * 0.003));
        }
        h[12] = c.price;
        return h;
    }

    private static int pick(Random r, int... values) {
        return values[r.nextInt(values.length)];
    }

    private Staff agentFor(Random r, Community c) {
        List<Shop> local = new ArrayList<>();
        for (Shop s : shops) {
            if (s.area == c.area) {
                local.add(s);
            }
        }
        Shop shop = local.isEmpty() ? shops.get(r.nextInt(shops.size())) : local.get(r.nextInt(local.size()));
        return shop.staff.get(r.nextInt(shop.staff.size()));
    }

    private void floor(Random r, Listing l, int minFloors, int maxFloors) {
        l.floors = minFloors + r.nextInt(maxFloors - minFloors + 1);
        l.floorNo = 1 + r.nextInt(l.floors);
        l.floorTid = l.floorNo * 3 <= l.floors ? 901 : l.floorNo * 3 <= l.floors * 2 ? 902 : 903;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private void generate(Words w) {
        Random r = new Random(20250528L);
        double[] sizeFrom = {0, 35, 58, 85, 118, 160};
        double[] sizeSpan = {0, 25, 32, 50, 60, 100};

        // 60 second-hand listings, ids 1001..1060, over communities 1..23 (24 has none)
        for (int i = 0; i < 60; i++) {
            Listing l = new Listing();
            l.kind = "esf";
            l.id = 1001 + i;
            l.plot = plots.get(i % 23);
            l.bedroom = pick(r, 1, 2, 2, 2, 3, 3, 3, 3, 4, 4, 5);
            l.hall = l.bedroom == 1 ? 1 : 1 + r.nextInt(2);
            l.bath = l.bedroom >= 3 ? 2 : 1;
            l.size = round1(sizeFrom[l.bedroom] + r.nextDouble() * sizeSpan[l.bedroom]);
            int unit = (int) (l.plot.price * (0.92 + r.nextDouble() * 0.16));
            l.price = Math.max(1, Math.round(l.size * unit / 10000.0));
            l.unitPrice = (int) Math.round(l.price * 10000 / l.size);
            if (l.plot.built < 2005) {
                floor(r, l, 6, 7);
            } else {
                floor(r, l, 11, 33);
            }
            l.faceTid = pick(r, 911, 912, 912, 912, 913, 914, 915);
            l.zxTid = pick(r, 921, 922, 923, 923, 924);
            int years = r.nextInt(10);
            if (years < 3) {
                l.tags.add("满五唯一");
            } else if (years < 5) {
                l.tags.add("满二");
            }
            for (String t : new String[]{"随时看房", "新上"}) {
                if (r.nextInt(10) < 3) {
                    l.tags.add(t);
                }
            }
            if (l.plot.metro) {
                l.tags.add("近地铁");
            }
            if (!l.plot.schools.isEmpty()) {
                l.tags.add("学区房");
            }
            l.created = today.minusDays(r.nextInt(120));
            l.agent = agentFor(r, l.plot);
            l.title = l.plot.name + " " + l.bedroom + "室" + l.hall + "厅 " + w.esf_titles.get(r.nextInt(w.esf_titles.size()));
            esf.add(l);
        }

        // 40 rentals, ids 2001..2040, over communities 1..22 (23 and 24 have none)
        for (int i = 0; i < 40; i++) {
            Listing l = new Listing();
            l.kind = "zf";
            l.id = 2001 + i;
            l.plot = plots.get(i % 22);
            l.mode = r.nextInt(10) < 7 ? 1 : 2;
            l.bedroom = l.mode == 1 ? pick(r, 1, 1, 2, 2, 2, 3, 3, 4) : pick(r, 2, 3, 3, 4);
            l.hall = l.bedroom == 1 ? 1 : 1 + r.nextInt(2);
            l.bath = l.bedroom >= 3 ? 2 : 1;
            if (l.mode == 1) {
                l.size = round1(sizeFrom[l.bedroom] + r.nextDouble() * sizeSpan[l.bedroom]);
                l.price = Math.round(l.size * l.plot.price / 600.0 / 50.0) * 50;
            } else {
                l.size = round1(10 + r.nextDouble() * 15);
                l.price = Math.round((600 + r.nextInt(900) + l.plot.price / 40.0) / 50.0) * 50;
            }
            if (l.plot.built < 2005) {
                floor(r, l, 6, 7);
            } else {
                floor(r, l, 11, 33);
            }
            l.faceTid = pick(r, 911, 912, 912, 913, 914, 915);
            l.zxTid = pick(r, 922, 922, 923, 923, 924);
            for (String t : new String[]{"拎包入住", "随时看房", "押一付一"}) {
                if (r.nextInt(20) < 7) {
                    l.tags.add(t);
                }
            }
            if (l.mode == 2 && r.nextBoolean()) {
                l.tags.add("独立卫生间");
            }
            if (l.plot.metro) {
                l.tags.add("近地铁");
            }
            l.created = today.minusDays(r.nextInt(60));
            l.agent = agentFor(r, l.plot);
            l.title = l.plot.name + (l.mode == 1 ? " 整租 " : " 合租 ") + l.bedroom + "室" + l.hall + "厅 "
                    + w.zf_titles.get(r.nextInt(w.zf_titles.size()));
            zf.add(l);
        }

        // 25 commercial listings, ids 3001..3025, five of each kind
        for (int i = 0; i < 25; i++) {
            Listing l = new Listing();
            int k = i / 5;
            l.kind = BIZ_KINDS[k];
            l.id = 3001 + i;
            l.plot = plots.get(r.nextInt(plots.size()));
            boolean office = l.kind.endsWith("xzl");
            int j = i % 5;
            l.typeTid = (office ? 811 : 801) + (j + k) % 3;
            l.size = (office ? new int[]{80, 150, 260, 420, 700} : new int[]{25, 50, 90, 150, 240})[j] + r.nextInt(20);
            if (l.kind.equals("transfer") || l.kind.equals("rent_sp")) {
                l.price = Math.round(l.size * (50 + r.nextInt(70)) / 100.0) * 100;
            } else if (l.kind.equals("rent_xzl")) {
                l.price = Math.round(l.size * (35 + r.nextInt(45)) / 100.0) * 100;
            } else {
                int unit = office ? 11000 + r.nextInt(9000) : 20000 + r.nextInt(20000);
                l.price = Math.max(1, Math.round(l.size * unit / 10000.0));
                l.unitPrice = (int) Math.round(l.price * 10000 / l.size);
            }
            if (l.kind.equals("transfer")) {
                l.fee = 3 + r.nextInt(30);
            }
            if (office) {
                floor(r, l, 18, 40);
            } else {
                l.floors = 1 + r.nextInt(3);
                l.floorNo = 1;
                l.floorTid = 901;
            }
            l.faceTid = pick(r, 911, 912, 913, 914);
            l.zxTid = pick(r, 921, 922, 923);
            List<String> pool = new ArrayList<>(w.biz_tags);
            for (int t = 1 + r.nextInt(2); t > 0; t--) {
                l.tags.add(pool.remove(r.nextInt(pool.size())));
            }
            l.created = today.minusDays(r.nextInt(90));
            l.agent = agentFor(r, l.plot);
            String typeName = name(office ? "tagtype_xzl" : "tagtype_sp", l.typeTid);
            l.title = l.plot.name + " " + typeName + " " + BIZ_NAMES[k].substring(BIZ_NAMES[k].length() - 2)
                    + " " + Js.num(l.size) + "㎡";
            biz.add(l);
        }

        // 16 wanted ads: 4001..4008 求购 (type 1), 4009..4016 求租 (type 2)
        for (int i = 0; i < 16; i++) {
            Wanted a = new Wanted();
            a.id = 4001 + i;
            a.type = i < 8 ? 1 : 2;
            a.area = areas.get(r.nextInt(areas.size()));
            a.street = a.area.streets.get(r.nextInt(a.area.streets.size()));
            a.bedroom = 1 + r.nextInt(4);
            if (a.type == 1) {
                a.budget = 60 + r.nextInt(28) * 10;
                a.size = 40 + a.bedroom * 20 + r.nextInt(4) * 5;
                a.title = "求购" + a.area.name + NUMS[a.bedroom] + "室 预算" + Js.num(a.budget) + "万";
            } else {
                a.mode = r.nextInt(10) < 6 ? 1 : 2;
                a.budget = a.mode == 1 ? 1500 + r.nextInt(20) * 100 : 700 + r.nextInt(10) * 100;
                a.size = a.mode == 1 ? 30 + a.bedroom * 20 + r.nextInt(4) * 5 : 0;
                a.title = "求租" + a.area.name + (a.mode == 1 ? "整租" : "合租") + NUMS[a.bedroom] + "室";
            }
            a.contact = w.people.get(r.nextInt(w.people.size()));
            a.phone = String.format("1395560%04d", i + 1);
            a.created = today.minusDays(r.nextInt(30));
            wanted.add(a);
        }
    }
}
