package com.ellador.house.net;

import com.ellador.house.base.BaseEntity;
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

public interface ApiService {

    /**
     * 获取APP Home列表信息
     *
     * @param refresh 是否刷新recom数据 ,1,刷新 ,0,不刷新
     */
    @GET("/api/appapi/resoldindex")
    Observable<BaseEntity<HomeEntity>> getHomeData(@Query("refresh") int refresh);

    /**
     * 获取App 参数设置变量
     */
    @GET("/api/appapi/siteconfig")
    Observable<BaseEntity<BaseSettingEntity>> getBaseSettingData();

    /**
     * 获取列表筛选数据
     */
    @GET("/api/appapi/catesearch")
    Observable<BaseEntity<FilterEntity>> getListFilterData(@QueryMap Map<String, String> map);

    /**
     * 获取二手房列表信息
     */
    @GET("/api/appapi/esflist")
    Observable<BaseEntity<InfoListEntity<HouseListEntity>>> getSecondHouseData(@QueryMap Map<String, String> map);

    /**
     * 获取出租房列表信息
     */
    @GET("/api/appapi/zflist")
    Observable<BaseEntity<InfoListEntity<HouseListEntity>>> getRentHouseData(@QueryMap Map<String, String> map);

    /**
     * 获取写字楼列表信息
     */
    @GET("/api/appapi/cmmerciallist")
    Observable<BaseEntity<InfoListEntity<HouseListEntity>>> getBusinessListData(@QueryMap Map<String, String> map);

    /**
     * 获取求购求租列表信息
     */
    @GET("/api/appapi/qgqzlist")
    Observable<BaseEntity<InfoListEntity<RentAndBuyListEntity>>> getQgQzListData(@QueryMap Map<String, String> map);

    /**
     * 获取热门搜索标签元素
     */
    @GET("/api/appapi/recomsearch")
    Observable<BaseEntity<SearchTagEntity>> getSearchTagData(@QueryMap Map<String, String> map);

    /**
     * 发送 验证码 post
     */
    @FormUrlEncoded
    @POST("/api/appapi/sms")
    Observable<BaseEntity> getSMSData(@FieldMap Map<String,String> map);

    /**
     * 房源举报 POST
     */
    @FormUrlEncoded
    @POST("/api/appapi/esfreport")
    Observable<BaseEntity> sendReport(@FieldMap Map<String,String> map);
    /**
     * 平台保障数据 + 涨跌榜
     */
    @GET("/api/appapi/pricetrend")
    Observable<BaseEntity<CheckPriceEntity>> getPriceTrendData();

    /**
     * 详情页 APP版 webView
     */
    @GET("/api/appapi/detailHtml")
    Observable<BaseEntity<String>> getDetailHTMLData(@QueryMap Map<String, String> map);

    /**
     * 模糊搜索接口
     */
    @GET("/api/appapi/plotsearchajax")
    Observable<BaseEntity<List<FuzzySearchEntity>>> getFuzzySearchData(@QueryMap Map<String, String> map);

    /**
     * 获取学区房列表信息
     */
    @GET("/api/appapi/schoollist")
    Observable<BaseEntity<InfoListEntity<SchoolHouseListEntity>>> getSchoolListData(@QueryMap Map<String, String> map);

    /**
     * 获取小区列表信息
     */
    @GET("/api/appapi/plotlist")
    Observable<BaseEntity<InfoListEntity<CommunityHouseListEntity>>> getCommunityHouseData(@QueryMap Map<String, String> map);

    /**
     * 获取计算器 详情页数据
     */
    @GET("/api/appapi/calculator")
    Observable<BaseEntity<CalculResultEntity>> getCalculResultData(@QueryMap Map<String, String> map);

    /**
     * 获取地图列表信息
     */
    @GET("/api/appapi/appmap")
    Observable<BaseEntity<List<MapHouseEntity>>> geAppMapData(@QueryMap Map<String, String> map);

    /**
     * 获取委托 列表信息
     */
    @GET("/api/appapi/shoplist")
    Observable<BaseEntity<InfoListEntity<MediationListEntity>>> getMediationListData(@QueryMap Map<String, String> map);

    /**
     * 获取委托 详情页信息
     */
    @GET("/api/appapi/shopindex")
    Observable<BaseEntity<MediationDetailEntity>> getShopDetailData(@Query("id")int id);

    /**
     * 获取员工列表信息
     */
    @GET("/api/appapi/stafflist")
    Observable<BaseEntity<InfoListEntity<StaffListEntity>>> getStaffListData(@QueryMap Map<String, String> map);

    /**
     * 获取员工详情信息
     */
    @GET("/api/appapi/staffindex")
    Observable<BaseEntity<StaffDetailEntity>> getStaffDetailData(@Query("uid")int uid);

}
