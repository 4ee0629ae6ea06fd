/*
 * A generic paging envelope for list responses. T is the row type of both list and likelist, and
 * plotinfo carries one summary block that does not depend on T. Unlike the Serializable entities
 * in this package, it does not implement Serializable, so it cannot be written with Java
 * serialization as they can.
 */
package com.ellador.house.entity;

import java.util.List;

public class InfoListEntity<T> {

    /**
     * total_num and page_count are ints but page is a String. Comparing the current page against
     * page_count therefore needs parsing first, for example "2" becomes 2 before it is checked
     * against 5.
     */
    private int total_num;
    private String page;
    private int page_count;
    private PlotInfoBean plotinfo;
    /**
     * list and likelist share the element type T, so one response type cannot mix row types
     * between the two.
     */
    private List<T> list;
    private List<T> likelist;

    public List<T> getLikelist() {
        return likelist;
    }

    public void setLikelist(List<T> likelist) {
        this.likelist = likelist;
    }

    public int getTotal_num() {
        return total_num;
    }

    public String getPage() {
        return page;
    }

    public int getPage_count() {
        return page_count;
    }

    public PlotInfoBean getPlotinfo() {
        return plotinfo;
    }

    public List<T> getList() {
        return list;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public void setPlotinfo(PlotInfoBean plotinfo) {
        this.plotinfo = plotinfo;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * This is a static nested class, so it holds no reference to an enclosing InfoListEntity and
     * is not tied to T. Most fields are text. Only count_num is an int, while esfcount is a String
     * and needs parsing before any numeric use.
     */
    public static class PlotInfoBean {

        private String esfcount;
        private String plot_price;
        private String plot_price_desc;
        private int count_num;
        private String rate_color;
        /**
         * rate and rate_color are stored as separate Strings. Nothing here checks that the color
         * string is well formed.
         */
        private String rate;
        private String unit;
        private String plot_name;

        public String getEsfcount() {
            return esfcount;
        }

        public String getPlot_price() {
            return plot_price;
        }

        public String getPlot_price_desc() {
            return plot_price_desc;
        }

        public int getCount_num() {
            return count_num;
        }

        public String getRate_color() {
            return rate_color;
        }

        public String getRate() {
            return rate;
        }

        public String getUnit() {
            return unit;
        }

        public String getPlot_name() {
            return plot_name;
        }

        public void setEsfcount(String esfcount) {
            this.esfcount = esfcount;
        }

        public void setPlot_price(String plot_price) {
            this.plot_price = plot_price;
        }

        public void setPlot_price_desc(String plot_price_desc) {
            this.plot_price_desc = plot_price_desc;
        }

        public void setCount_num(int count_num) {
            this.count_num = count_num;
        }

        public void setRate_color(String rate_color) {
            this.rate_color = rate_color;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setPlot_name(String plot_name) {
            this.plot_name = plot_name;
        }
    }
}
