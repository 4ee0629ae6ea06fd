/*
 * Runs a screen for reporting a listing: the user picks one of two reasons, writes a note, enters
 * a mobile number, requests an SMS code and submits. The two status images act as a pair of radio
 * buttons, tracked by mTradingStatus and mFalseStatus. Pressing the send-code button starts a
 * 60-second DownTimer and requests the code; while that timer is alive, the phone watcher leaves
 * the button alone. Submission validates the inputs in a fixed order, then posts them in a single
 * map. The timer and the keyboard listener are released in onDestroy.
 */
package com.ellador.house.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellador.apputils.KeyboardUtils;
import com.ellador.apputils.RegexUtils;
import com.ellador.house.R;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.MyCountDownTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * 房源信息举报界面
 */

public class ReportFragment extends BaseBackFragment {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_trading_status)
    ImageView iv_trading_status;
    @BindView(R.id.iv_false_status)
    ImageView iv_false_status;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.btn_send_code)
    Button btn_send_code;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_trading_text)
    TextView tv_trading_text;
    @BindView(R.id.tv_falseinfo_text)
    TextView tv_falseinfo_text;
    @BindView(R.id.tv_sms_code)
    TextView tv_sms_code;
    @BindView(R.id.sv_root)
    ScrollView sv_root;


    /**
     * At most one of these two flags is true after init; onClick clears one whenever it sets the
     * other.
     */
    private boolean mTradingStatus = false;
    private boolean mFalseStatus = false;
    /**
     * Both come from the arguments written by newInstance; with no arguments mType stays null and
     * mId stays 0.
     */
    private String mType;
    private int mId;

    /**
     * Non-null only while a countdown is running; onFinish sets it back to null, which lets the
     * phone watcher update the button again.
     */
    private DownTimer myCountDownTimer;
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_report;
    }

    @Override
    protected void init() {
        // The keys must match those used in newInstance.
        if (getArguments() != null) {
            mType = getArguments().getString("TYPE");
            mId = getArguments().getInt("ID");
        }
        tv_title.setText(_mActivity.getResources().getString(R.string.report_title));
        iv_trading_status.setBackgroundResource(R.mipmap.icon_report_select);
        // Starts with the first reason selected, so a report always has a reason unless state is
        // changed elsewhere.
        mTradingStatus = true;
        iv_false_status.setBackgroundResource(R.mipmap.icon_report_unselect);
        // The button stays disabled until the phone field holds a number that passes
        // isMobileExact.
        setSmsButtonStatus(0);
        setListener();
    }

    @Override
    protected void lazyLoad() {

    }

    @OnClick({R.id.iv_trading_status, R.id.iv_false_status, R.id.btn_send_code, R.id.btn_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_trading_status:
                // Clicking an already-selected reason does nothing; otherwise the other reason is
                // deselected, giving radio-button behaviour.
                if (mTradingStatus) {
                    break;
                } else {
                    iv_trading_status.setBackgroundResource(R.mipmap.icon_report_select);
                    mTradingStatus = true;
                    if (mFalseStatus) {
                        mFalseStatus = false;
                        iv_false_status.setBackgroundResource(R.mipmap.icon_report_unselect);
                    } else {
                        break;
                    }
                }
                break;
            case R.id.iv_false_status:
                if (mFalseStatus) {
                    break;
                } else {
                    iv_false_status.setBackgroundResource(R.mipmap.icon_report_select);
                    mFalseStatus = true;
                    if (mTradingStatus) {
                        mTradingStatus = false;
                        iv_trading_status.setBackgroundResource(R.mipmap.icon_report_unselect);
                    } else {
                        break;
                    }
                }
                break;
            case R.id.btn_send_code:
                // Cancels any earlier countdown before a new one starts, so two timers never write
                // to the button at once.
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                }
                // Lasts 60 s and ticks every 1 s; the countdown starts before the request is sent
                // and keeps running whether or not the request succeeds.
                myCountDownTimer = new DownTimer(60 * 1000, 1000);
                myCountDownTimer.start();
                sendSMSCode();
                break;
            case R.id.btn_commit:
                sendReport();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideSoftInput();
        // Stopping the timer keeps later ticks from touching the button after the fragment is
        // gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        // Removes the listener that setListener registered on the activity.
        KeyboardUtils.unregisterSoftInputChangedListener(_mActivity);
    }

    /**
     * Drives the send-code button's label and state from the countdown ticks.
     */
    class DownTimer extends MyCountDownTimer {

        public DownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the reference re-enables the phone watcher's control of the button.
            myCountDownTimer = null;
            btn_send_code.setText("发送验证码");
            // Re-enables the button without re-checking the current phone text.
            setSmsButtonStatus(1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Rounds the remaining time up, so 59500 ms shows 60 and 500 ms shows 1; the
                // button never shows 0 before onFinish.
                int time = (int) Math.ceil(Float.valueOf(millisUntilFinished) / 1000);
                btn_send_code.setText("重新发送" + "(" + time + ")");
                setSmsButtonStatus(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the fragment with its listing type and id, which are later sent as "type" and
     * "infoid".
     */
    public static ReportFragment newInstance(String type, int id) {
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        args.putInt("ID", id);
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Checks the fields in order: reason, note, phone (non-empty and isMobileExact), then SMS
     * code. The first failure shows a toast and returns without sending anything.
     */
    private void sendReport() {
        String content, code, phone;
        String reason = null;
        if (mTradingStatus || mFalseStatus) {
            if (mTradingStatus) {
                // The reason sent is the visible label text of the selected option, not a code; if
                // both flags were true, the second one would win.
                reason = tv_trading_text.getText().toString();
            }
            if (mFalseStatus) {
                reason = tv_falseinfo_text.getText().toString();
            }
        } else {
            Toast.makeText(_mActivity, "请选择举报原因", Toast.LENGTH_LONG).show();
            return;
        }

        content = et_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(_mActivity, "请填写备注说明", Toast.LENGTH_LONG).show();
            return;
        }

        phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(_mActivity, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        } else {
            if (!RegexUtils.isMobileExact(phone)) {
                Toast.makeText(_mActivity, "手机号码格式不正确", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The code is read from tv_sms_code and is only checked for being non-empty here.
        code = tv_sms_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(_mActivity, "请输入短信验证码", Toast.LENGTH_LONG).show();
            return;
        }

        doCommitReport(reason, content, phone, code);

    }

    private void doCommitReport(String reason, String content, String phone, String code) {
        // A single dialog is created lazily and reused for each submit.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
        }
        progressDialog.setMessage("正在提交中");
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("reason", reason);
        // Converts the int id to a string, since every map value is a String.
        map.put("infoid", mId + "");
        map.put("content", content);
        map.put("type", mType);
        map.put("phone", phone);
        map.put("code", code);
        RetrofitUtils.getInstance().getApiService()
                .sendReport(map)
                .compose(setThread())
                .subscribe(new BaseObserver(_mActivity) {

                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        // On success the dialog is closed, the fragment is left via back
                        // navigation, and the server's message is shown.
                        progressDialog.dismiss();
                        _mActivity.onBackPressed();
                        KeyboardUtils.hideSoftInput(_mActivity);
                        Toast.makeText(_mActivity, entity.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onFailure(Throwable e, String message) {
                        progressDialog.dismiss();
                        Toast.makeText(_mActivity, message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void showMessage(BaseEntity entity) {
                        super.showMessage(entity);
                        progressDialog.dismiss();
                    }
                });
    }

    private void sendSMSCode() {
        Map<String, String> map = new HashMap<>();
        // Sends the phone text as it stands; no check is done here.
        map.put("phone", et_phone.getText().toString());
        map.put("origin", "APP房源举报验证码");
        RetrofitUtils.getInstance().getApiService()
                .getSMSData(map)
                .compose(setThread())
                .subscribe(new BaseObserver(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        Toast.makeText(_mActivity, entity.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onFailure(Throwable e, String message) {
                        Toast.makeText(_mActivity, message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void setListener() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While a countdown runs the button must stay disabled, so phone edits are ignored
                // until onFinish.
                if (myCountDownTimer != null) {
                    return;
                }
                if (RegexUtils.isMobileExact(editable.toString())) {
                    setSmsButtonStatus(1);
                } else {
                    setSmsButtonStatus(0);
                }
            }
        });

        KeyboardUtils.registerSoftInputChangedListener(_mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A positive height means the soft keyboard is showing, so the form scrolls down
                // 240 px; otherwise it scrolls back to the top. Posting runs the scroll after the
                // current layout pass.
                if (height > 0) {
                    sv_root.post(new Runnable() {
                        @Override
                        public void run() {
                            sv_root.smoothScrollTo(0, 240);
                        }
                    });
                } else {
                    sv_root.post(new Runnable() {
                        @Override
                        public void run() {
                            sv_root.smoothScrollTo(0, 0);
                        }
                    });
                }
            }
        });
    }

    /**
     * 0 disables the button with the disabled background, 1 enables it, and any other value (2
     * during countdown) disables it with the sent background.
     */
    private void setSmsButtonStatus(int type) {
        if (type == 0) {
            btn_send_code.setBackgroundResource(R.drawable.bg_button_confirm_unenable);
            btn_send_code.setEnabled(false);
            btn_send_code.setClickable(false);
        } else if (type == 1) {
            btn_send_code.setBackgroundResource(R.drawable.bg_button_confirm);
            btn_send_code.setEnabled(true);
            btn_send_code.setClickable(true);
        } else {
            btn_send_code.setEnabled(false);
            btn_send_code.setClickable(false);
            btn_send_code.setBackgroundResource(R.drawable.bg_button_sms_send);
        }
    }
}
