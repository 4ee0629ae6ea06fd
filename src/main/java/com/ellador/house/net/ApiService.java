/*
 * Declares the app's HTTP API as a Retrofit interface. Each method binds one path constant from
 * AppUrls to an RxJava Observable, and the implementation Retrofit creates sends the request once
 * that Observable is subscribed. Every response body is parsed into a BaseEntity envelope. Paged
 * lists carry an InfoListEntity of a row type inside that envelope, fuzzy search and map data come
 * back as a bare List, and the detail page returns a String. GET methods take their parameters
 * from @Query or @QueryMap, and the two POST methods send their map as form-encoded fields. Map
 * keys and values go to the server unchanged, and Retrofit rejects a null key or value in these
 * maps with an exception.
 */
package com.ellador.house.net;

import com.ellador.house.base.BaseEntity;
import com.ellador.house.common.AppUrls;
import com.ellador.house.entity.BaseSettingEntity;
import com.ellador.house.entity.CalculResultEntity;
import com.ellador.house.entity.CheckPriceEntity;
import com.ellador.house.entity.CommunityHouseListEntity;
import com.ellador.house.entity.FilterEntity;
import com.ellador.house.entity.FuzzySearchEntity;
import com.ellador.house.entity.HomeEntity;
import com.ellador.house.entity.HouseListEntity;
import com.ellador.house.entity.InfoListEntity;
import com.ellador.house.entity.MapHouseEntity;
import com.ellador.house.entity.MediationDetailEntity;
import com.ellador.house.entity.MediationListEntity;
import com.ellador.house.entity.RentAndBuyListEntity;
import com.ellador.house.entity.SchoolHouseListEntity;
import com.ellador.house.entity.SearchTagEntity;
import com.ellador.house.entity.StaffDetailEntity;
import com.ellador.house.entity.StaffListEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The interface works only through Retrofit.create on an instance that has an RxJava2 call
 * adapter, because every return type is an Observable. It also needs a converter able to build
 * BaseEntity and its payload types; without these, Retrofit fails when it looks up a method's
 * adapter or converter. Paths must stay compile-time constants because they sit inside
 * annotations. The two POST methods declare a raw BaseEntity, so callers get only the envelope and
 * no typed payload. Callers choose the keys for each QueryMap, so adding a parameter needs no
 * change here.
 */
public interface ApiService {

    /**
     * 获取APP Home列表信息
     *
     * @param refresh 是否刷新recom数据 ,1,刷新 ,0,不刷新
     */
    @GET(AppUrls.API_HOME_URL)
    Observable<BaseEntity<HomeEntity>> getHomeData(@Query("refresh") int refresh);

    /**
     * 获取App 参数设置变量
     */
    @GET(AppUrls.API_SITE_CONFIG)
    Observable<BaseEntity<BaseSettingEntity>> getBaseSettingData();

    /**
     * 获取列表筛选数据
     */
    @GET(AppUrls.API_LIST_FILTER_URL)
    Observable<BaseEntity<FilterEntity>> getListFilterData(@QueryMap Map<String, String> map);

    /**
     * 获取二手房列表信息
     */
    @GET(AppUrls.API_SECOND_HOUSE_URL)
    Observable<BaseEntity<InfoListEntity<HouseListEntity>>> getSecondHouseData(@QueryMap Map<String, String> map);

    /**
     * 获取出租房列表信息
     */
    @GET(AppUrls.API_RENT_HOUSE_URL)
    Observable<BaseEntity<InfoListEntity<HouseListEntity>>> getRentHouseData(@QueryMap Map<String, String> map);

    /**
     * 获取写字楼列表信息
     */
    @GET(AppUrls.API_BUSINESS_LIST_URL)
    Observable<BaseEntity<InfoListEntity<HouseListEntity>>> getBusinessListData(@QueryMap Map<String, String> map);

    /**
     * 获取求购求租列表信息
     */
    @GET(AppUrls.API_QZ_QG_LIST_URL)
    Observable<BaseEntity<InfoListEntity<RentAndBuyListEntity>>> getQgQzListData(@QueryMap Map<String, String> map);

    /**
     * 获取热门搜索标签元素
     */
    @GET(AppUrls.API_RECOM_SEARCH)
    Observable<BaseEntity<SearchTagEntity>> getSearchTagData(@QueryMap Map<String, String> map);

    /**
     * 发送 验证码 post
     */
    @FormUrlEncoded
    @POST(AppUrls.API_SMS_URL)
    Observable<BaseEntity> getSMSData(@FieldMap Map<String,String> map);

    /**
     * 房源举报 POST
     */
    @FormUrlEncoded
    @POST(AppUrls.API_ESF_REPORT)
    Observable<BaseEntity> sendReport(@FieldMap Map<String,String> map);
    /**
     * 平台保障数据 + 涨跌榜
     */
    @GET(AppUrls.API_PRICE_TREND)
    Observable<BaseEntity<CheckPriceEntity>> getPriceTrendData();

    /**
     * 详情页 APP版 webView
     */
    @GET(AppUrls.API_HTML_DETAIL)
    Observable<BaseEntity<String>> getDetailHTMLData(@QueryMap Map<String, String> map);

    /**
     * 模糊搜索接口
     */
    @GET(AppUrls.API_PLOT_SEARCH)
    Observable<BaseEntity<List<FuzzySearchEntity>>> getFuzzySearchData(@QueryMap Map<String, String> map);

    /**
     * 获取学区房列表信息
     */
    @GET(AppUrls.API_SCHOOL_LIST_URL)
    Observable<BaseEntity<InfoListEntity<SchoolHouseListEntity>>> getSchoolListData(@QueryMap Map<String, String> map);

    /**
     * 获取小区列表信息
     */
    @GET(AppUrls.API_PLOTLIST_URL)
    Observable<BaseEntity<InfoListEntity<CommunityHouseListEntity>>> getCommunityHouseData(@QueryMap Map<String, String> map);

    /**
     * 获取计算器 详情页数据
     */
    @GET(AppUrls.API_CALCULATOR)
    Observable<BaseEntity<CalculResultEntity>> getCalculResultData(@QueryMap Map<String, String> map);

    /**
     * 获取地图列表信息
     */
    @GET(AppUrls.API_APP_MAP)
    Observable<BaseEntity<List<MapHouseEntity>>> geAppMapData(@QueryMap Map<String, String> map);

    /**
     * 获取委托 列表信息
     */
    @GET(AppUrls.API_SHOP_LIST_URL)
    Observable<BaseEntity<InfoListEntity<MediationListEntity>>> getMediationListData(@QueryMap Map<String, String> map);

    /**
     * 获取委托 详情页信息
     */
    @GET(AppUrls.API_SHOP_DETAIL)
    Observable<BaseEntity<MediationDetailEntity>> getShopDetailData(@Query("id")int id);

    /**
     * 获取员工列表信息
     */
    @GET(AppUrls.API_STAFF_LIST)
    Observable<BaseEntity<InfoListEntity<StaffListEntity>>> getStaffListData(@QueryMap Map<String, String> map);

    /**
     * 获取员工详情信息
     */
    @GET(AppUrls.API_STAFF_DETAIL)
    Observable<BaseEntity<StaffDetailEntity>> getStaffDetailData(@Query("uid")int uid);

}
