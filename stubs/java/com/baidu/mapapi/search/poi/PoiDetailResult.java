// Stand-in for Baidu Map SDK's PoiDetailResult: type of a listener callback only; this stand-in never sends one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
