package com.ellador.house.net;

public class HttpConfig {

    /**
     * App 的 User-Agent 标识（WebView 中追加在系统UA后面）
     */
    public static final String USERAGENT = " ellador_house_app";
}
