/*
 * Shows a paged, filterable list of agencies, opening a detail screen when an item is tapped.
 * lazyLoad creates the shared query map and fetches the filter tabs first. That response decides
 * whether getData should obtain a location fix, asking for permission if needed, before
 * getInfoList requests a page. getInfoList is the single request path for refresh, filter changes,
 * scrolling to the end and retry. mPage, allPage and isLoading coordinate those entry points.
 * lazyLoad must run before getInfoList or onSelectResult, because both write into mParamMaps.
 */
package com.ellador.house.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.apputils.LogUtils;
import com.ellador.apputils.PermissionUtils;
import com.ellador.house.R;
import com.ellador.house.activity.MediationDetailActivity;
import com.ellador.house.adapter.MediationAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.AppUtils;
import com.ellador.house.common.BaiduMapManager;
import com.ellador.house.common.Const;
import com.ellador.house.entity.BaiduLocationEntity;
import com.ellador.house.entity.FilterEntity;
import com.ellador.house.entity.FilterSelectedEntity;
import com.ellador.house.entity.InfoListEntity;
import com.ellador.house.entity.MediationListEntity;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.PullRefreshLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.samluys.filtertab.FilterInfoBean;
import com.samluys.filtertab.FilterResultBean;
import com.samluys.filtertab.FilterTabView;
import com.samluys.filtertab.listener.OnSelectResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered on ftb_filter in init, so a tab selection reaches onSelectResult.
 */
public class MediationFragment extends BaseBackFragment implements OnSelectResultListener {

  @BindView(R.id.refresh)
  PullRefreshLayout refresh;
  @BindView(R.id.ftb_filter)
  FilterTabView ftb_filter;
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.rv_content)
  RecyclerView rv_content;
  /**
   * Kept as a field so onScrolled can read the last visible position.
   */
  private LinearLayoutManager linearLayoutManager;
  private MediationAdapter mAdapter;
  private BaiduMapManager mBaiduLocation;
  /**
   * The same list instance is handed to the adapter in init. getInfoList mutates it directly and
   * then notifies the adapter, so it must never be replaced.
   */
  private List<MediationListEntity> mList;
  /**
   * The query sent with every list request: filter values from onSelectResult plus page and, when
   * known, lat and lng. It is created in lazyLoad.
   */
  private Map<String, String> mParamMaps;
  /**
   * Current page, starting at 1. Refresh, a filter change and a new location reset it to 1.
   * Scrolling to the end increments it, and showMessage steps it back.
   */
  private int mPage = 1;
  /**
   * Page count from the latest successful response. It stays 0 until one arrives, and the scroll
   * listener treats 0 as an empty result.
   */
  private int allPage;
  /**
   * Set to true when a request starts and back to false in each of the three callbacks, which
   * stops the scroll listener from starting a second load meanwhile.
   */
  private boolean isLoading;

  /**
   * Coordinates as strings. An empty or null value means getInfoList leaves lat and lng out of the
   * query.
   */
  private String mLat;
  private String mLng;

  /**
   * With fine location already granted, the location is requested at once. Otherwise the location
   * permission group is asked for, showing a rationale dialog when needed. Either path ends in
   * getInfoList for page 1: with coordinates when granted, or with them cleared when denied.
   */
  private void getData() {
    if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
      LogUtils.e("存在定位权限****");
      mBaiduLocation
          .getLocationData(new BaiduMapManager.LocationCallBack() {
            @Override
            public void response(BaiduLocationEntity entity) {
              LogUtils.e(entity.getLatitude() + ":" + entity.getLongitude());
              mLat = String.valueOf(entity.getLatitude());
              mLng = String.valueOf(entity.getLongitude());
              mPage = 1;
              mAdapter.cleanData();
              // Location is stopped as soon as a fix is used, and only then is page 1 requested.
              mBaiduLocation.stopLocation();
              getInfoList();

            }
          });
    } else {
      PermissionUtils.permission("android.permission-group.LOCATION")
          .rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
              showRationaleDialog(shouldRequest);
            }
          })
          .callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
              mBaiduLocation.getLocationData(new BaiduMapManager.LocationCallBack() {
                @Override
                public void response(BaiduLocationEntity entity) {
                  mLat = String.valueOf(entity.getLatitude());
                  mLng = String.valueOf(entity.getLongitude());
                  mPage = 1;
                  mAdapter.cleanData();
                  mBaiduLocation.stopLocation();
                  getInfoList();
                }
              });
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever,
                List<String> permissionsDenied) {
              // Empty strings make getInfoList remove lat and lng, so a denial still loads an
              // unlocated list.
              mLat = "";
              mLng = "";
              mPage = 1;
              mAdapter.cleanData();
              getInfoList();
            }
          })
          .request();
    }
  }

  /**
   * Fetches the options for two filter tabs: "区域" (area, popup type 0, tab position 0) and "附近"
   * (nearby, popup type 2, tab position 1). On a null body or a failure it shows a load-failure
   * view whose retry calls this method again.
   */
  private void getFilterData() {

    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("cate", "shopsearchcate");

    RetrofitUtils.getInstance()
        .getApiService()
        .getListFilterData(paramsMap)
        .compose(setThread())
        .subscribe(new BaseObserver<FilterEntity>(_mActivity) {
          @Override
          protected void onSuccess(BaseEntity<FilterEntity> response) {
            if (response == null || response.getData() == null) {
              emptyView.showLoadFail();
              emptyView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  getFilterData();
                }
              });
              return;
            }
            // Existing tabs are cleared first, so a retry does not add the two tabs a second time.
            ftb_filter.removeViews();
            FilterInfoBean areaBean = new FilterInfoBean(
                "区域",
                0,
                response.getData().getArea()
            );

            FilterInfoBean nearBean = new FilterInfoBean(
                "附近",
                2,
                response.getData().getShopsort()
            );

            ftb_filter.addFilterItem(
                areaBean.getTabName(), areaBean.getFilterData(), areaBean.getPopupType(), 0
            );

            ftb_filter.addFilterItem(
                nearBean.getTabName(), nearBean.getFilterData(), nearBean.getPopupType(), 1
            );

            // A location is needed only if some shopsort option has tid 0 and selected 1. For
            // example, [{tid 2, selected 1}, {tid 0, selected 0}] gives false, and the first page
            // loads without coordinates.
            boolean needLocation = false;
            List<FilterSelectedEntity> list = response.getData().getShopsort();
            for (int i = 0; i < list.size(); i++) {
              FilterSelectedEntity entity = list.get(i);
              if (entity.getTid() == 0 && entity.getSelected() == 1) {
                needLocation = true;
                break;
              }
            }

            if (needLocation) {
              getData();
            } else {
              getInfoList();
            }
          }

          @Override
          protected void onFailure(Throwable e, String errorMsg) {
            emptyView.showLoadFail();
            emptyView.setOnFailedClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                getFilterData();
              }
            });
            Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
          }
        });

  }

  /**
   * Sends mParamMaps with the current page. The callbacks either fill or extend mList, roll mPage
   * back, or show a retry view.
   */
  private void getInfoList() {
    isLoading = true;
    // Both coordinates must be non-empty for either one to be sent. Otherwise both keys are
    // removed, so values from an earlier fix do not linger. For example, mLat "31.2" with mLng ""
    // removes both.
    if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)) {
      mParamMaps.put("lat", mLat);
      mParamMaps.put("lng", mLng);
    } else {
      mParamMaps.remove("lat");
      mParamMaps.remove("lng");
    }
    // page is sent as text, so mPage 3 becomes "3".
    mParamMaps.put("page", "" + mPage);

    RetrofitUtils
        .getInstance()
        .getApiService()
        .getMediationListData(mParamMaps)
        .compose(setThread())
        .subscribe(new BaseObserver<InfoListEntity<MediationListEntity>>(_mActivity) {
          // Page 1 replaces the list and shows a toast with the total count, while later pages
          // append. An empty page 1 clears the list, shows the empty footer and disables
          // pull-to-refresh; an empty later page just shows the no-more footer. Any exception
          // thrown while applying the response is caught and printed.
          @Override
          protected void onSuccess(BaseEntity<InfoListEntity<MediationListEntity>> response) {
            isLoading = false;
            try {
              InfoListEntity<MediationListEntity> data = response.getData();
              refresh.finishRefresh();
              emptyView.hide();
              if (data != null) {
                allPage = data.getPage_count();
                if (data.getList() != null && data.getList().size() > 0) {
                  // Pull-to-refresh is turned back on here, because an earlier empty page 1 turned
                  // it off.
                  refresh.setEnabled(true);
                  if (mPage != 1) {
                    mList.addAll(response.getData().getList());
                    mAdapter.notifyDataSetChanged();
                  } else {
                    mList.clear();
                    mList.addAll(response.getData().getList());
                    mAdapter.notifyDataSetChanged();
                    int total_num = data.getTotal_num();
                    String text = getResources()
                        .getString(R.string.total_mediation_num, total_num + "");
                    Toast.makeText(_mActivity, text, Toast.LENGTH_LONG).show();
                    // footer states: 1 = loading more, 2 = all loaded, 4 = no data
                    if (allPage == 1) {
                      mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                    } else {
                      mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                    }
                  }
                } else {
                  if (mPage != 1) {
                    mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                  } else {
                    mList.clear();
                    mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                    refresh.setEnabled(false);
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

          }

          // mPage is stepped back, but never below 1, so the next scroll to the end asks for the
          // same page again. For example, a failed page 3 leaves mPage at 2, and the scroll
          // listener raises it back to 3.
          @Override
          protected void showMessage(BaseEntity<InfoListEntity<MediationListEntity>> rootBean) {
            isLoading = false;
            refresh.finishRefresh();
            if (mPage > 1) {
              mPage--;
            }
            super.showMessage(rootBean);
          }

          // Unlike showMessage, mPage is not rolled back here. The retry button repeats the
          // request for the same page.
          @Override
          protected void onFailure(Throwable e, String errorMsg) {
            isLoading = false;
            refresh.finishRefresh();
            emptyView.showLoadFail();
            emptyView.setOnFailedClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                getInfoList();
              }
            });
            Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
          }
        });
  }

  /**
   * Creates the fragment with an empty arguments bundle.
   */
  public static MediationFragment newInstance() {
    Bundle args = new Bundle();
    MediationFragment fragment = new MediationFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Must run after mAdapter exists, because it registers the item click listener on it.
   */
  private void setListener() {
    refresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
      @Override
      public void onMoveTarget(int offset) {

      }

      @Override
      public void onMoveRefreshView(int offset) {

      }

      // Pulling reloads page 1 without clearing the adapter first. The page-1 branch of
      // getInfoList replaces mList when the data arrives.
      @Override
      public void onRefresh() {
        mPage = 1;
        getInfoList();
      }
    });

    rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
      private int lastVisibleItem;

      // A load starts only when scrolling stops with the adapter's last position visible and no
      // request in flight. mPage is raised before the check. For example, with allPage 3 and mPage
      // 3, mPage becomes 4, which exceeds 3, so only the no-more footer is shown.
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE
            && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoading) {
          mPage = mPage + 1;
          if (allPage == 0) {
            mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
          } else {
            if (mPage <= allPage) {
              mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
              getInfoList();
            } else {
              mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
            }
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Updated on every scroll event so that onScrollStateChanged can compare it with the
        // adapter's item count.
        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
      }
    });

    mAdapter.setOnItemClickListener(new BaseFooterAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // position indexes mList directly, and the shop id goes to the detail activity under the
        // extra key "SHOP_ID".
        int sid = mList.get(position).getSid();
        Intent detail = new Intent(_mActivity, MediationDetailActivity.class);
        detail.putExtra("SHOP_ID", sid);
        AppUtils.jumpIntent(_mActivity, detail);
      }
    });
  }

  /**
   * Builds mList, the adapter and the layout manager, and registers the filter and scroll
   * listeners. No data is requested until lazyLoad.
   */
  @Override
  protected void init() {
    tv_title.setText(getResources().getString(R.string.agency_house));
    mList = new ArrayList<>();
    mBaiduLocation = new BaiduMapManager(_mActivity);
    ftb_filter.removeViews();

    mAdapter = new MediationAdapter(mList, _mActivity, R.layout.item_mediation);
    linearLayoutManager = new LinearLayoutManager(_mActivity);
    rv_content.setLayoutManager(linearLayoutManager);
    rv_content.setAdapter(mAdapter);

    ftb_filter.setOnSelectResultListener(this);

    setListener();
  }

  /**
   * Shows the loading view and starts with an empty query map. Filter data is loaded first,
   * because its response decides whether a location is needed.
   */
  @Override
  protected void lazyLoad() {
    emptyView.show(true);
    mParamMaps = new HashMap<>();
    getFilterData();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_mediation;
  }

  /**
   * Light status bar mode is applied again whenever the fragment resumes or becomes visible.
   */
  @Override
  public void onResume() {
    super.onResume();
    QMUIStatusBarHelper.setStatusBarLightMode(_mActivity);
  }

  /**
   * Folds the tab selection into mParamMaps through AppUtils.getFilterParams and logs every
   * resulting key and value. It then reloads from page 1 with the adapter cleared.
   */
  @Override
  public void onSelectResult(FilterResultBean bean) {
    emptyView.show(true, Const.TOOLBAR_HEIGHT);
    AppUtils.getFilterParams(bean, mParamMaps, "sort");
    for (String key : mParamMaps.keySet()) {
      Log.e("LUYS", "key=" + key + " value=" + mParamMaps.get(key));
    }

    // A selection whose item id is not 0 clears the coordinates, so the next request drops lat and
    // lng. Item id 0 keeps the last fix.
    if (bean.getItemId() != 0) {
      mLat = "";
      mLng = "";
    }
    mPage = 1;
    mAdapter.cleanData();
    getInfoList();
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    QMUIStatusBarHelper.setStatusBarLightMode(_mActivity);
  }

  /**
   * Asks whether to request the location permission again. The dialog cannot be dismissed without
   * choosing, so again(true) or again(false) is always called.
   */
  public void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
    new AlertDialog.Builder(_mActivity, R.style.Translucent_NoTitle)
        .setMessage(getString(R.string.location_again))
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            shouldRequest.again(true);
          }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            shouldRequest.again(false);
          }
        })
        .setCancelable(false)
        .create()
        .show();
  }
}
