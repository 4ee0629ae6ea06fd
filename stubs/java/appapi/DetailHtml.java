// Stand-in for the maker's /api/appapi server: the detailHtml pages. Renders a full HTML page for the record that
// detic_params name (type esf / zf / business / qgqz / school / plot + id), with absolute URLs (the app loads it with
// base URL "") and links that call the app's QFH5 bridge (setTitle, setShareInfo, hasSlideshow, jumpCalculator,
// jumpEsfList, jumpHouseDetail, jumpHouseZj, jumpReport, jumpXiaoquEsfList, jumpXiaoquZfList, jumpMapAround).
package appapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DetailHtml {

    private DetailHtml() {
    }

    static String render(DataSet d, ApiServer.Req c) {
        String type = c.q.get("type") == null ? "" : c.q.get("type");
        Integer id = Filters.tid(c.q, "id");
        if (id != null) {
            switch (type) {
                case "esf":
                case "zf":
                case "business": {
                    DataSet.Listing l = d.listing(type.equals("esf") ? d.esf : type.equals("zf") ? d.zf : d.biz, id);
                    if (l != null) {
                        return listing(d, c, l);
                    }
                    break;
                }
                case "qgqz": {
                    DataSet.Wanted w = d.wanted(id);
                    if (w != null) {
                        return wanted(d, c, w);
                    }
                    break;
                }
                case "school": {
                    DataSet.School s = d.school(id);
                    if (s != null) {
                        return school(d, c, s);
                    }
                    break;
                }
                case "plot": {
                    DataSet.Community p = d.plot(id);
                    if (p != null) {
                        return plot(d, c, p);
                    }
                    break;
                }
                default:
            }
        }
        throw new ApiServer.ApiError("信息不存在或已删除");
    }

    // ---------------------------------------------------------------- escaping and pieces

    static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '&':
                    b.append("&amp;");
                    break;
                case '<':
                    b.append("&lt;");
                    break;
                case '>':
                    b.append("&gt;");
                    break;
                case '"':
                    b.append("&quot;");
                    break;
                case '\'':
                    b.append("&#39;");
                    break;
                default:
                    b.append(ch);
            }
        }
        return b.toString();
    }

    /** A single-quoted JavaScript string literal that holds no quote, ampersand or angle bracket. */
    static String js(String s) {
        StringBuilder b = new StringBuilder("'");
        for (char ch : s.toCharArray()) {
            if (ch == '\\' || ch == '\'' || ch == '"' || ch == '&' || ch == '<' || ch == '>' || ch < 0x20) {
                b.append(String.format("\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.append("'").toString();
    }

    private static String jsonParams(String type, int id) {
        return Js.GSON.toJson(Js.params("type", type, "id", String.valueOf(id)));
    }

    private static String jsonObject(Map<String, String> map) {
        return Js.GSON.toJson(map);
    }

    /** A link that runs a QFH5 bridge call when the page is inside the app. */
    private static String btn(String label, String call) {
        return "<a class=\"btn\" href=\"javascript:void(0)\" onclick=\"if(window.QFH5){QFH5." + call + ";}\">"
                + esc(label) + "</a>";
    }

    private static String row(String key, String value) {
        return "<tr><th>" + esc(key) + "</th><td>" + esc(value) + "</td></tr>";
    }

    private static String tags(List<String> tags) {
        StringBuilder b = new StringBuilder("<div class=\"tags\">");
        for (String t : tags) {
            b.append("<span>").append(esc(t)).append("</span>");
        }
        return b.append("</div>").toString();
    }

    private static String mapAround(double lng, double lat, String title) {
        return btn("周边配套", "jumpMapAround(" + lng + "," + lat + "," + js(title) + ",16)");
    }

    private static String plotBlock(DataSet d, DataSet.Community p) {
        double rate = DataSet.monthRate(p);
        return "<div class=\"box\"><h2>小区：" + esc(p.name) + "</h2><table>"
                + row("区域", Lists.place(d, p))
                + row("建成年代", p.built + "年")
                + row("参考均价", p.price + "元/㎡")
                + "<tr><th>环比上月</th><td style=\"color:#" + Js.rateColor(rate) + "\">" + Js.rate(rate) + "</td></tr>"
                + "</table><p>"
                + btn("小区二手房", "jumpXiaoquEsfList(" + p.hid + "," + js(p.name) + ")")
                + btn("小区租房", "jumpXiaoquZfList(" + p.hid + "," + js(p.name) + ")")
                + mapAround(p.lng, p.lat, p.name)
                + "</p></div>";
    }

    private static String agentBlock(DataSet.Staff s) {
        return "<div class=\"box\"><h2>经纪人</h2><p><b>" + esc(s.name) + "</b> · " + esc(s.shop.name) + "</p><p>"
                + btn("经纪人主页", "jumpHouseZj(" + s.uid + "," + js(s.name) + ")")
                + "<a class=\"btn\" href=\"tel:" + esc(s.phone) + "\">电话 " + esc(s.phone) + "</a>"
                + "<a class=\"btn\" href=\"sms:" + esc(s.phone) + "\">发短信</a>"
                + "</p></div>";
    }

    private static String linkList(String heading, List<String[]> items) {
        if (items.isEmpty()) {
            return "";
        }
        StringBuilder b = new StringBuilder("<div class=\"box\"><h2>" + esc(heading) + "</h2><ul>");
        for (String[] it : items) {   // {type, id, text}
            b.append("<li><a href=\"javascript:void(0)\" onclick=\"if(window.QFH5){QFH5.jumpHouseDetail(")
                    .append(js(jsonParams(it[0], Integer.parseInt(it[1])))).append(");}\">")
                    .append(esc(it[2])).append("</a></li>");
        }
        return b.append("</ul></div>").toString();
    }

    private static String reportBtn(String mode, int id) {
        return btn("举报", "jumpReport(" + js(mode) + "," + id + ")");
    }

    private static String page(ApiServer.Req c, String type, int id, String title, String image, String desc, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>"
                + "body{margin:0;font-family:sans-serif;color:#333;background:#f5f5f5}"
                + ".cover{width:100%;height:200px;object-fit:cover;background:#ddd;display:block}"
                + ".box{background:#fff;margin:8px 0;padding:10px 14px}h1{font-size:18px;margin:4px 0}"
                + "h2{font-size:16px;margin:4px 0 8px}.price{color:#ff5a59;font-size:20px}.sub{color:#999;font-size:13px}"
                + "table{width:100%;border-collapse:collapse}th{text-align:left;color:#999;font-weight:normal;width:35%;padding:4px 0}"
                + "td{padding:4px 0}.tags span{display:inline-block;border:1px solid #4cb050;color:#4cb050;font-size:12px;"
                + "padding:1px 4px;margin:4px 4px 0 0}.btn{display:inline-block;margin:4px 6px 4px 0;padding:6px 10px;"
                + "border:1px solid #ff5a59;color:#ff5a59;text-decoration:none;border-radius:3px}li{margin:6px 0}"
                + "</style></head><body>"
                + "<img class=\"cover\" src=\"" + esc(image) + "\" alt=\"\">"
                + body
                + "<script>"
                + "var PAGE={title:" + js(title) + ",image:" + js(image) + ",desc:" + js(desc)
                + ",url:" + js(c.detailUrl(type, id)) + "};"
                + "var qfh5Done=false;"
                + "function initQFH5(){if(qfh5Done||!window.QFH5){return;}qfh5Done=true;"
                + "QFH5.setTitle(PAGE.title);QFH5.setShareInfo(PAGE.title,PAGE.image,PAGE.desc,PAGE.url,'');"
                + "QFH5.hasSlideshow(false);}"
                + "function QFH5ready(){initQFH5();}"
                + "initQFH5();"
                + "</script></body></html>";
    }

    // ---------------------------------------------------------------- pages

    private static String listing(DataSet d, ApiServer.Req c, DataSet.Listing l) {
        String image = Lists.houseItem(d, c, l).get("image").getAsString();
        boolean office = l.kind.endsWith("xzl");
        StringBuilder b = new StringBuilder();
        String unit = l.isRent() ? "元/月" : "万";
        b.append("<div class=\"box\"><h1>").append(esc(l.title)).append("</h1><div class=\"price\"><b>")
                .append(Js.num(l.price)).append("</b>").append(unit);
        if (l.unitPrice > 0) {
            b.append(" <span class=\"sub\">单价 ").append(l.unitPrice).append("元/㎡</span>");
        }
        b.append("</div>").append(tags(l.tags)).append("</div>");

        b.append("<div class=\"box\"><h2>房源信息</h2><table>");
        if (l.isBiz()) {
            b.append(row("类别", DataSet.BIZ_NAMES[java.util.Arrays.asList(DataSet.BIZ_KINDS).indexOf(l.kind)]));
            b.append(row("类型", d.name(office ? "tagtype_xzl" : "tagtype_sp", l.typeTid)));
            if (l.kind.equals("transfer")) {
                b.append(row("转让费", Js.num(l.fee) + "万"));
            }
        } else {
            if (l.kind.equals("zf")) {
                b.append(row("出租方式", d.name("zfmode", l.mode)));
            }
            b.append(row("户型", Lists.huxing(l) + l.bath + "卫"));
        }
        b.append(row(l.kind.equals("zf") && l.mode == 2 ? "房间面积" : "面积", Js.num(l.size) + "㎡"));
        b.append(row("楼层", d.name("floor", l.floorTid) + "（" + l.floorNo + "/" + l.floors + "层）"));
        b.append(row("朝向", d.name("face", l.faceTid)));
        b.append(row("装修", d.name("zx", l.zxTid)));
        b.append(row("发布时间", l.created.toString()));
        b.append(row("房源编号", String.valueOf(l.id)));
        b.append("</table><p>");
        if (!l.isRent()) {
            b.append(btn("房贷计算", "jumpCalculator()"));
        }
        if (l.kind.equals("esf")) {
            Map<String, String> same = new LinkedHashMap<>();
            same.put("area", String.valueOf(l.plot.area));
            same.put("street", "0");
            same.put("bedroom", String.valueOf(Math.min(l.bedroom, 5)));
            b.append(btn("同区域同户型", "jumpEsfList(" + js(jsonObject(same)) + ")"));
        }
        b.append(reportBtn(l.detailType(), l.id)).append("</p></div>");

        b.append(plotBlock(d, l.plot));
        if (!l.plot.schools.isEmpty()) {
            List<String[]> sch = new ArrayList<>();
            for (DataSet.School s : l.plot.schools) {
                sch.add(new String[]{"school", String.valueOf(s.sid), s.name + "（" + d.name("xxsource", s.type) + "）"});
            }
            b.append(linkList("对口学校", sch));
        }
        b.append(agentBlock(l.agent));

        List<String[]> similar = new ArrayList<>();
        List<DataSet.Listing> pool = l.isBiz() ? d.ofKind(l.kind) : l.kind.equals("esf") ? d.esf : d.zf;
        for (DataSet.Listing o : pool) {
            if (o != l && o.plot.area == l.plot.area && similar.size() < 3) {
                similar.add(new String[]{o.detailType(), String.valueOf(o.id),
                        o.title + "  " + Js.num(o.price) + (o.isRent() ? "元/月" : "万")});
            }
        }
        b.append(linkList("相似房源", similar));
        String desc = Lists.houseItem(d, c, l).get("subheading").getAsString();
        return page(c, l.detailType(), l.id, l.title, image, desc, b.toString());
    }

    private static String wanted(DataSet d, ApiServer.Req c, DataSet.Wanted w) {
        StringBuilder b = new StringBuilder();
        String unit = w.type == 1 ? "万" : "元/月";
        b.append("<div class=\"box\"><h1>").append(esc(w.title)).append("</h1><div class=\"price\">预算 <b>")
                .append(Js.num(w.budget)).append("</b>").append(unit).append("</div></div>");
        b.append("<div class=\"box\"><h2>需求信息</h2><table>");
        b.append(row("类型", w.type == 1 ? "求购" : "求租"));
        b.append(row("区域", w.area.name + " · " + w.street.name));
        b.append(row("户型", w.bedroom + "室"));
        if (w.type == 2) {
            b.append(row("方式", d.name("zfmode", w.mode)));
        }
        b.append(row("面积", w.size > 0 ? w.size + "㎡左右" : "不限"));
        b.append(row("发布时间", w.created.toString()));
        b.append("</table></div>");
        b.append("<div class=\"box\"><h2>联系人</h2><p><b>").append(esc(w.contact)).append("</b></p><p>")
                .append("<a class=\"btn\" href=\"tel:").append(esc(w.phone)).append("\">电话 ").append(esc(w.phone))
                .append("</a>");
        if (w.type == 1) {
            Map<String, String> want = new LinkedHashMap<>();
            want.put("area", String.valueOf(w.area.id));
            want.put("street", "0");
            want.put("bedroom", String.valueOf(w.bedroom));
            b.append(btn("看看符合需求的房源", "jumpEsfList(" + js(jsonObject(want)) + ")"));
        }
        b.append(reportBtn("qgqz", w.id)).append("</p></div>");
        return page(c, "qgqz", w.id, w.title, c.img("qgqz_" + w.id),
                w.area.name + " " + w.bedroom + "室 预算" + Js.num(w.budget) + unit, b.toString());
    }

    private static String school(DataSet d, ApiServer.Req c, DataSet.School s) {
        StringBuilder b = new StringBuilder();
        double lat = 0;
        double lng = 0;
        for (int hid : s.hids) {
            lat += d.plot(hid).lat / s.hids.size();
            lng += d.plot(hid).lng / s.hids.size();
        }
        b.append("<div class=\"box\"><h1>").append(esc(s.name)).append("</h1><table>")
                .append(row("类型", d.name("xxsource", s.type)))
                .append(row("区域", d.area(s.area).name))
                .append(row("地址", s.address))
                .append(row("在售学区房", Lists.schoolEsf(d, s) + "套"))
                .append("</table><p>").append(esc(s.desc)).append("</p><p>");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("school", String.valueOf(s.sid));
        b.append(btn("查看学区房源", "jumpEsfList(" + js(jsonObject(params)) + ")"))
                .append(mapAround(Math.round(lng * 1e6) / 1e6, Math.round(lat * 1e6) / 1e6, s.name))
                .append("</p></div>");
        b.append("<div class=\"box\"><h2>对口小区</h2><ul>");
        for (int hid : s.hids) {
            DataSet.Community p = d.plot(hid);
            b.append("<li><b>").append(esc(p.name)).append("</b> ").append(p.price).append("元/㎡ · 在售")
                    .append(Lists.count(d.esf, p)).append("套<br>")
                    .append(btn("二手房", "jumpXiaoquEsfList(" + p.hid + "," + js(p.name) + ")"))
                    .append(btn("租房", "jumpXiaoquZfList(" + p.hid + "," + js(p.name) + ")"))
                    .append("</li>");
        }
        b.append("</ul></div>");
        return page(c, "school", s.sid, s.name, c.img("school_" + s.sid), s.desc, b.toString());
    }

    private static String plot(DataSet d, ApiServer.Req c, DataSet.Community p) {
        StringBuilder b = new StringBuilder();
        b.append("<div class=\"box\"><h1>").append(esc(p.name)).append("</h1><div class=\"price\"><b>").append(p.price)
                .append("</b>元/㎡ <span class=\"sub\">参考均价</span></div><table>")
                .append(row("在售二手房", Lists.count(d.esf, p) + "套"))
                .append(row("在租房源", Lists.count(d.zf, p) + "套"))
                .append(row("近一年", Js.rate((p.history[12] - p.history[0]) / (double) p.history[0])))
                .append("</table></div>");
        b.append(plotBlock(d, p));
        List<String[]> sch = new ArrayList<>();
        for (DataSet.School s : p.schools) {
            sch.add(new String[]{"school", String.valueOf(s.sid), s.name + "（" + d.name("xxsource", s.type) + "）"});
        }
        b.append(linkList("对口学校", sch));
        List<String[]> homes = new ArrayList<>();
        for (DataSet.Listing l : d.esf) {
            if (l.plot == p && homes.size() < 5) {
                homes.add(new String[]{"esf", String.valueOf(l.id), l.title + "  " + Js.num(l.price) + "万"});
            }
        }
        b.append(linkList("在售房源", homes));
        return page(c, "plot", p.hid, p.name, c.img("plot_" + p.hid),
                Lists.place(d, p) + "，参考均价" + p.price + "元/㎡", b.toString());
    }
}
