// Stand-in for the maker's /api/appapi server: the single-object endpoints (resoldindex, siteconfig, recomsearch,
// pricetrend, shopindex, staffindex, calculator) and the SMS code / report pair (sms, esfreport).
package appapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class Pages {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final SecureRandom RANDOM = new SecureRandom();

    private Pages() {
    }

    // ---------------------------------------------------------------- home

    /** recom: the nine grid items; esf: a batch of 5 listings, the next batch on every refresh=1. */
    static JsonElement resoldindex(DataSet d, ApiServer.Req c, ApiServer server) {
        int batch = "1".equals(c.q.get("refresh")) ? server.homeBatch.incrementAndGet() : server.homeBatch.get();
        JsonArray recom = new JsonArray();
        for (DataSet.Recom r : d.recom) {
            recom.add(Js.o("recom_id", r.id, "fid", r.id, "image", c.img("recom_" + r.id), "detic_type", r.type,
                    "detic_url", "", "type", "list", "status", "1", "detic_params", Js.params(r.params)));
        }
        JsonArray esf = new JsonArray();
        int n = d.esf.size();
        for (int i = 0; i < 5; i++) {
            esf.add(Lists.houseItem(d, c, d.esf.get(Math.floorMod(batch * 5 + i, n))));
        }
        return Js.o("recom", recom, "esf", esf);
    }

    static JsonElement siteconfig(DataSet d) {
        return Js.o("resold_phone_title", d.city.phone_title, "resold_phone", d.city.phone,
                "city_map_lat", String.valueOf(d.city.lat), "city_map_lng", String.valueOf(d.city.lng),
                "map_area_scale", String.valueOf(d.city.zoom));
    }

    /** Hot tags of a search context (cate). */
    static JsonElement recomsearch(DataSet d, ApiServer.Req c) {
        List<DataSet.Recom> tags = d.hottags.get(String.valueOf(c.q.get("cate")));
        JsonArray recom = new JsonArray();
        if (tags != null) {
            for (DataSet.Recom r : tags) {
                String url = r.type.equals("detailHtml") ? c.detailUrl(r.params.get("type"), Integer.parseInt(r.params.get("id"))) : "";
                recom.add(Js.o("recom_id", r.id, "fid", r.id, "title", r.title, "type", "tag", "detic_type", r.type,
                        "detic_url", url, "detic_params", Js.params(r.params)));
            }
        }
        return Js.o("recom", recom);
    }

    // ---------------------------------------------------------------- price trend

    static JsonElement pricetrend(DataSet d) {
        double[] city = average(d.plots);
        long price = Math.round(city[12]);
        double month = (city[12] - city[11]) / city[11];
        double year = (city[12] - city[0]) / city[0];
        JsonArray half = new JsonArray();
        for (int k = 7; k <= 12; k++) {
            half.add(Js.o("date", d.monthLabel(k), "price", String.valueOf(Math.round(city[k]))));
        }
        JsonArray areaPrices = new JsonArray();
        for (DataSet.Area a : d.areas) {
            List<DataSet.Community> in = new ArrayList<>();
            for (DataSet.Community p : d.plots) {
                if (p.area == a.id) {
                    in.add(p);
                }
            }
            double[] h = average(in);
            double rate = (h[12] - h[11]) / h[11];
            areaPrices.add(Js.o("area", a.name, "price", String.valueOf(Math.round(h[12])), "rate", Js.rate(rate),
                    "rate_color", Js.rateColor(rate)));
        }
        return Js.o("year_text", d.month.getYear() + "年" + d.month.getMonthValue() + "月" + d.city.name + "二手房参考均价",
                "esf_num", d.esf.size(), "price", String.valueOf(price),
                "half_text", "近半年" + d.city.name + "二手房均价走势（元/㎡）",
                "month_rate", Js.rate(month), "month_rate_color", Js.rateColor(month),
                "year_rate", Js.rate(year), "year_rate_color", Js.rateColor(year),
                "half_prices", half, "area_prices", areaPrices,
                "city_text", d.city.name + "各区二手房均价（元/㎡），涨跌为环比上月");
    }

    /** Month by month average of the communities' price histories. */
    private static double[] average(List<DataSet.Community> plots) {
        double[] h = new double[13];
        for (DataSet.Community p : plots) {
            for (int k = 0; k < 13; k++) {
                h[k] += p.history[k] / (double) plots.size();
            }
        }
        return h;
    }

    // ---------------------------------------------------------------- shop and agent pages

    private static List<DataSet.Listing> latest(List<DataSet.Listing> pool, int sid, int uid, int n) {
        List<DataSet.Listing> out = new ArrayList<>();
        for (DataSet.Listing l : pool) {
            if ((sid == 0 || l.agent.shop.sid == sid) && (uid == 0 || l.agent.uid == uid)) {
                out.add(l);
            }
        }
        out.sort(Filters.NEWEST);
        return Filters.first(out, n);
    }

    static JsonElement shopindex(DataSet d, ApiServer.Req c) {
        Integer id = Filters.tid(c.q, "id");
        DataSet.Shop s = id == null ? null : d.shop(id);
        if (s == null) {
            throw new ApiServer.ApiError("门店不存在");
        }
        JsonObject info = Js.o("sid", s.sid, "name", s.name, "image", c.img("shop_" + s.sid), "phone", s.phone,
                "address", s.address, "esf_num", Lists.shopCount(d.esf, s), "zf_num", Lists.shopCount(d.zf, s),
                "map_lng", String.valueOf(s.lng), "map_lat", String.valueOf(s.lat), "map_zoom", 16, "desc", s.desc);
        JsonArray staff = new JsonArray();
        for (DataSet.Staff st : s.staff) {
            staff.add(Lists.staffRow(d, c, st));
        }
        return Js.o("shopInfo", info,
                "shareInfo", Js.o("title", s.name, "url", c.base + "/api/appapi/shopindex?id=" + s.sid,
                        "desc", s.address + "，电话" + s.phone, "image", c.img("shop_" + s.sid)),
                "staffList", staff,
                "esfList", Filters.rows(latest(d.esf, s.sid, 0, 3), l -> Lists.houseItem(d, c, l)),
                "zfList", Filters.rows(latest(d.zf, s.sid, 0, 3), l -> Lists.houseItem(d, c, l)));
    }

    static JsonElement staffindex(DataSet d, ApiServer.Req c) {
        Integer uid = Filters.tid(c.q, "uid");
        DataSet.Staff s = uid == null ? null : d.staff(uid);
        if (s == null) {
            throw new ApiServer.ApiError("经纪人不存在");
        }
        JsonObject info = Js.o("image", c.img("staff_" + s.uid), "name", s.name, "area", d.area(s.shop.area).name,
                "shop", s.shop.name, "phone", s.phone, "sid", s.shop.sid, "uid", String.valueOf(s.uid),
                "account", "staff" + s.uid, "id_card", 1, "licence", 1,
                "note", "熟悉" + d.area(s.shop.area).name + "各小区，真诚为您服务。", "qq", "", "sex", s.sex,
                "wx_code", "", "wx_qrcode", c.img("qr_" + s.uid));
        return Js.o("staffInfo", info,
                "shareInfo", Js.o("title", s.name + " - " + s.shop.name, "url", c.base + "/api/appapi/staffindex?uid=" + s.uid,
                        "desc", "经纪人" + s.name + "，电话" + s.phone, "image", c.img("staff_" + s.uid)),
                "esfList", Filters.rows(latest(d.esf, 0, s.uid, 3), l -> Lists.houseItem(d, c, l)),
                "zfList", Filters.rows(latest(d.zf, 0, s.uid, 3), l -> Lists.houseItem(d, c, l)));
    }

    // ---------------------------------------------------------------- calculator

    /** Monthly payment of an annuity loan (等额本息). */
    private static double annuity(double principal, double r, int n) {
        if (principal == 0) {
            return 0;
        }
        if (r == 0) {
            return principal / n;
        }
        double f = Math.pow(1 + r, n);
        return principal * r * f / (f - 1);
    }

    private static JsonObject result(double loan, double interest, double monthpay, int n) {
        double sum = loan + interest;
        String rate = sum == 0 ? "0" : new java.math.BigDecimal(interest / sum)
                .setScale(4, java.math.RoundingMode.HALF_UP).toPlainString();
        return Js.o("interest_rate", rate, "loan", Js.money(loan), "interest", Js.money(interest),
                "loan_w", Js.money(loan / 10000), "interest_w", Js.money(interest / 10000),
                "monthpay", Js.money(monthpay), "sum", Js.money(sum), "month", String.valueOf(n));
    }

    static JsonElement calculator(ApiServer.Req c) {
        Map<String, String> q = c.q;
        double fund = val(q, "fund");
        double loan = val(q, "loan");
        Integer year = Filters.tid(q, "year");
        if (year == null || year <= 0 || fund < 0 || loan < 0 || fund + loan <= 0) {
            throw new ApiServer.ApiError("请填写正确的贷款金额和年限");
        }
        double pf = fund * 10000;
        double pl = loan * 10000;
        double p = pf + pl;
        int n = 12 * year;
        double rf = val(q, "fundRate") / 1200;
        double rl = val(q, "loanRate") / 1200;

        double monthpay = annuity(pf, rf, n) + annuity(pl, rl, n);
        JsonObject avrInterest = result(p, monthpay * n - p, monthpay, n);

        double firstInterest = pf * rf + pl * rl;
        JsonObject avrPrice = result(p, firstInterest * (n + 1) / 2, p / n + firstInterest, n);
        return Js.o("avrInterest", avrInterest, "avrPrice", avrPrice);
    }

    private static double val(Map<String, String> q, String key) {
        Double v = Filters.dbl(q, key);
        return v == null ? 0 : v;
    }

    // ---------------------------------------------------------------- sms and report

    /** Makes a 6-digit code for a valid mobile, keeps it as that phone's last code and prints it (no SMS gateway). */
    static String sms(ApiServer.Req c, ApiServer server) {
        String phone = c.q.get("phone") == null ? "" : c.q.get("phone").trim();
        if (!MOBILE.matcher(phone).matches()) {
            throw new ApiServer.ApiError("手机号码格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        server.smsCodes.put(phone, code);
        System.out.println("[appapi] sms code for " + phone + " (" + c.q.get("origin") + "): " + code);
        return "验证码已发送";
    }

    static String esfreport(ApiServer.Req c, ApiServer server) {
        String phone = c.q.get("phone") == null ? "" : c.q.get("phone").trim();
        String code = c.q.get("code") == null ? "" : c.q.get("code").trim();
        String last = server.smsCodes.get(phone);
        if (last == null || !last.equals(code)) {
            throw new ApiServer.ApiError("验证码错误");
        }
        server.reports.add(new java.util.LinkedHashMap<>(c.q));
        System.out.println("[appapi] report: type=" + c.q.get("type") + " infoid=" + c.q.get("infoid")
                + " reason=" + c.q.get("reason") + " phone=" + phone + " content=" + c.q.get("content"));
        return "举报成功";
    }
}
