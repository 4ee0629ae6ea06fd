/*
 * Shows one staff member's profile page: newInstance packs the uid and name into the arguments,
 * init reads them, fits the scroll view between the toolbar and a bottom strip, and shows the
 * loading state. lazyLoad then fetches the staff detail by uid and, on success, fills the header,
 * keeps the share data and builds the sale and rent lists. onClick acts on the phone number, shop
 * id and share data saved by that load. Until a load succeeds, those fields hold null or 0.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ellador.apputils.PhoneUtils;
import com.ellador.house.MyApplication;
import com.ellador.house.R;
import com.ellador.house.adapter.HouseListAdapter;
import com.ellador.house.adapter.RentHouseListAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.AppUtils;
import com.ellador.house.common.Const;
import com.ellador.house.entity.HouseListEntity;
import com.ellador.house.entity.ShareInfoEntity;
import com.ellador.house.entity.StaffDetailEntity;
import com.ellador.house.net.GlideApp;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.FixRecyclerView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

/**
 * 员工详情
 */
public class StaffDetailFragment extends BaseBackFragment {

    @BindView(R.id.sv_root)
    ScrollView sv_root;
    @BindView(R.id.sdv_image)
    ImageView sdv_image;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.rv_esf)
    FixRecyclerView rv_esf;
    @BindView(R.id.ll_more_esf)
    LinearLayout ll_more_esf;
    @BindView(R.id.ll_zf)
    LinearLayout ll_zf;
    @BindView(R.id.ll_esf)
    LinearLayout ll_esf;
    @BindView(R.id.rv_zf)
    FixRecyclerView rv_zf;
    @BindView(R.id.ll_more_zf)
    LinearLayout ll_more_zf;
    @BindView(R.id.ll_no_house)
    LinearLayout ll_no_house;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.tv_esf_title)
    TextView tv_esf_title;
    @BindView(R.id.tv_zf_title)
    TextView tv_zf_title;
    @BindView(R.id.tv_more_zf)
    TextView tv_more_zf;
    @BindView(R.id.tv_more_esf)
    TextView tv_more_esf;

    /**
     * Read from the arguments in init and passed to both the detail request and the "more" list
     * screens; it stays 0 when the fragment has no arguments.
     */
    private int mUid;
    //电话
    private String mPhoneNum;
    //分享数据
    private ShareInfoEntity mShareInfo;
    //公司id
    private int mShopId;

    /**
     * The "UID" and "UNAME" keys must match the ones init reads back.
     */
    public static StaffDetailFragment newInstance(int uid, String uname) {
        Bundle args = new Bundle();
        args.putInt("UID", uid);
        args.putString("UNAME", uname);
        StaffDetailFragment fragment = new StaffDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Top margin is the toolbar height plus the status bar height, so the scroll view starts
        // below both; the bottom margin keeps 44 dp, converted to pixels for the screen density,
        // free at the bottom.
        layoutParams.topMargin = Const.TOOLBAR_HEIGHT + MyApplication.getInstance().getStatusHeight();
        layoutParams.bottomMargin = QMUIDisplayHelper.dpToPx(44);
        sv_root.setLayoutParams(layoutParams);

        // With no arguments, mUid stays 0 and the title keeps its layout text.
        if (getArguments() != null) {
            mUid = getArguments().getInt("UID");
            String uname = getArguments().getString("UNAME");
            // The name is the format argument of the staff_shop string resource.
            tv_title.setText(_mActivity.getResources().getString(R.string.staff_shop, uname));
        }

        iv_share.setVisibility(View.VISIBLE);

        // The loading state stays until a lazyLoad callback hides it or swaps it for the failure
        // state.
        emptyView.show(true);
    }

    @Override
    protected void lazyLoad() {
        // Requests the detail for mUid with the base class's setThread() transformer; BaseObserver
        // sends the result to onSuccess, onFailure or showMessage.
        RetrofitUtils.getInstance().getApiService().getStaffDetailData(mUid)
                .compose(setThread())
                .subscribe(new BaseObserver<StaffDetailEntity>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<StaffDetailEntity> baseEntity) {
                        try {
                            StaffDetailEntity staffDetailEntity = baseEntity.getData();
                            // Hidden before the null check, so a response with null data leaves
                            // the layout as designed instead of the loading state.
                            emptyView.hide();
                            if (staffDetailEntity != null) {
                                //员工详情
                                setHeadInfo(staffDetailEntity.getStaffInfo());
                                //分享
                                mShareInfo = staffDetailEntity.getShareInfo();
                                //暂无房源
                                if ((staffDetailEntity.getZfList() == null || staffDetailEntity.getZfList().size() == 0) &&
                                        (staffDetailEntity.getEsfList() == null || staffDetailEntity.getEsfList().size() == 0)) {
                                    // Both lists are null or empty, so only the no-house panel is
                                    // shown; setEsfInfo and setZfInfo below would hide the two
                                    // sections again anyway.
                                    ll_no_house.setVisibility(View.VISIBLE);
                                    ll_esf.setVisibility(View.GONE);
                                    ll_zf.setVisibility(View.GONE);
                                } else {
                                    // At least one list has items, so each section's visibility is
                                    // decided by its own method; for example, 3 sale items and an
                                    // empty rent list show only the sale section.
                                    ll_no_house.setVisibility(View.GONE);
                                }
                                //二手房信息
                                setEsfInfo(staffDetailEntity.getEsfList());
                                //租房信息
                                setZfInfo(staffDetailEntity.getZfList());
                            }
                        } catch (Exception e) {
                            // Any exception while filling the views is printed and dropped, so the
                            // page keeps whatever state was reached before it.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        // The failure view retries lazyLoad when tapped, and the toast shows the
                        // error text that BaseObserver passes in.
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                lazyLoad();
                            }
                        });
                        Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void showMessage(BaseEntity<StaffDetailEntity> baseEntity) {
                        // Same failure handling as onFailure, but the toast text is the message
                        // carried in the response entity.
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                lazyLoad();
                            }
                        });
                        Toast.makeText(_mActivity, baseEntity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 二手房列表
     */
    private void setEsfInfo(List<HouseListEntity> esfList) {
        // A null or empty list hides the sale section. Otherwise the section gets its title texts
        // and a new HouseListAdapter on the item_info layout, which replaces any adapter from an
        // earlier load.
        if (esfList == null || esfList.size() <= 0) {
            ll_esf.setVisibility(View.GONE);
        } else {
            ll_esf.setVisibility(View.VISIBLE);
            tv_esf_title.setText("TA\u7684\u4e8c\u624b\u623f");
            tv_more_esf.setText("\u67e5\u770b\u7ecf\u7eaa\u4eba\u5168\u90e8\u5728\u552e\u623f\u6e90");
            HouseListAdapter houseListAdapter = new HouseListAdapter(esfList, _mActivity, R.layout.item_info);
            LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
            rv_esf.setLayoutManager(layoutManager);
            rv_esf.setAdapter(houseListAdapter);
            // Nested scrolling is turned off so the list moves with the outer ScrollView instead
            // of scrolling on its own.
            rv_esf.setHasFixedSize(true);
            rv_esf.setNestedScrollingEnabled(false);
        }
    }

    /**
     * 租房列表
     */
    private void setZfInfo(List<HouseListEntity> zfList) {
        // Works like setEsfInfo, but for the rent section, with RentHouseListAdapter and the
        // item_rent_house layout.
        if (zfList == null || zfList.size() <= 0) {
            ll_zf.setVisibility(View.GONE);
        } else {
            ll_zf.setVisibility(View.VISIBLE);
            tv_zf_title.setText("TA\u7684\u79df\u623f");
            tv_more_zf.setText("\u67e5\u770b\u7ecf\u7eaa\u4eba\u5168\u90e8\u5728\u79df\u623f\u6e90");
            RentHouseListAdapter houseListAdapter = new RentHouseListAdapter(zfList, _mActivity, R.layout.item_rent_house);
            LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
            rv_zf.setLayoutManager(layoutManager);
            rv_zf.setAdapter(houseListAdapter);
            rv_zf.setHasFixedSize(true);
            rv_zf.setNestedScrollingEnabled(false);
        }
    }

    /**
     * 员工详情
     */
    private void setHeadInfo(StaffDetailEntity.StaffInfoBean staffInfoBean) {
        // Null staff info leaves the header, mPhoneNum and mShopId as they were.
        if (staffInfoBean != null) {
            // Glide crops the image to a circle and shows the default header icon while it loads
            // and when it fails.
            GlideApp.with(_mActivity).load(staffInfoBean.getImage())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.icon_default_header)
                    .error(R.mipmap.icon_default_header)
                    .into(sdv_image);

            tv_area.setText(staffInfoBean.getArea());
            tv_name.setText(staffInfoBean.getName());
            tv_company_name.setText(staffInfoBean.getShop());
            // Saved for the call, SMS and company clicks in onClick.
            mPhoneNum = staffInfoBean.getPhone();
            mShopId = staffInfoBean.getSid();
        }
    }

    @OnClick({R.id.ll_send_msg, R.id.ll_call_phone, R.id.iv_share, R.id.ll_more_esf, R.id.ll_more_zf, R.id.tv_company_name, R.id.iv_phone})
    public void onClick(View view) {
        // Each bound view is told apart by its id; ids this switch does not list fall to the empty
        // default.
        switch (view.getId()) {
            // Opens the full sale list for this staff member, passing 0 and mUid.
            case R.id.ll_more_esf:
                //更多二手房
                start(NoFilterSecHouseFragment.newInstance(0, mUid, "TA\u7684\u4e8c\u624b\u623f"));
                break;
            // Opens the full rent list for this staff member, passing 0 and mUid.
            case R.id.ll_more_zf:
                //更多租房
                start(NoFilterRentHouseFragment.newInstance(0, mUid, "TA\u7684\u79df\u623f"));
                break;
            // Opens the shop detail in SINGLETASK mode; before a load has set mShopId, the id
            // passed is 0.
            case R.id.tv_company_name:
                //公司详情
                start(MediationDetailFragment.newInstance(mShopId), SINGLETASK);
                break;
            // mShareInfo is null until lazyLoad succeeds with data.
            case R.id.iv_share:
                //分享
                AppUtils.showShareDialog(_mActivity, mShareInfo);
                break;
            // The phone icon and the call row share this branch; a null or empty number does
            // nothing.
            case R.id.iv_phone:
            case R.id.ll_call_phone:
                //打电话
                if (!TextUtils.isEmpty(mPhoneNum))
                    AppUtils.doCallPhone(_mActivity, mPhoneNum);
                break;
            // Starts an SMS to the staff member with an empty message body.
            case R.id.ll_send_msg:
                //发短信
                if (!TextUtils.isEmpty(mPhoneNum))
                    PhoneUtils.sendSms(mPhoneNum, "");
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        // The layout that every bound view id is looked up in.
        return R.layout.fragment_staff_detail;
    }

}
