/*
 * Payload for the house price page, exposed only through getters. It holds a headline price and
 * texts, a listing count, and month and year change rates, each with its own colour string. It
 * also holds a dated price series and a per-area price list. Prices, rates and colours all arrive
 * as strings, so parsing them is left to the caller.
 */
package com.ellador.house.entity;

import java.util.List;

/**
 * 查房价：房价走势 + 区域涨跌榜
 */
public class CheckPriceEntity {

    private String year_text;
    private int esf_num;
    private String price;
    private String half_text;
    private String month_rate;
    /**
     * The colour for month_rate is a string, and parsing it is left to the caller. The year rate
     * has its own colour field.
     */
    private String month_rate_color;
    private String year_rate;
    private String year_rate_color;
    /**
     * The points are kept in the order they were received.
     */
    private List<HalfPricesBean> half_prices;
    private List<AreaPricesBean> area_prices;
    private String city_text;

    public List<AreaPricesBean> getArea_prices() {
        return area_prices;
    }

    public String getCity_text() {
        return city_text;
    }

    public int getEsf_num() {
        return esf_num;
    }

    public List<HalfPricesBean> getHalf_prices() {
        return half_prices;
    }

    public String getHalf_text() {
        return half_text;
    }

    public String getMonth_rate() {
        return month_rate;
    }

    public String getMonth_rate_color() {
        return month_rate_color;
    }

    public String getPrice() {
        return price;
    }

    public String getYear_rate() {
        return year_rate;
    }

    public String getYear_rate_color() {
        return year_rate_color;
    }

    public String getYear_text() {
        return year_text;
    }

    /**
     * One point of the price series: a date string paired with a price string.
     */
    public static class HalfPricesBean {
        private String date;
        private String price;

        public String getDate() {
            return date;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * One row of the per-area list: area name, price, rate, and the colour string for the rate.
     */
    public static class AreaPricesBean {
        private String area;
        private String price;
        private String rate;
        private String rate_color;

        public String getArea() {
            return area;
        }

        public String getPrice() {
            return price;
        }

        public String getRate() {
            return rate;
        }

        public String getRate_color() {
            return rate_color;
        }
    }
}
