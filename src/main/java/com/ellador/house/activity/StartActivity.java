/*
 * Splash screen that, once the phone permission group is granted (or at once below Android M),
 * waits three seconds, then opens MainActivity and finishes itself. A refusal shows a dialog that
 * either sends the user to the app's settings page or closes the screen. Returning from settings
 * re-runs the request once, driven by the isRequestPermission flag that onResume reads. The
 * handler carries the delayed launch and is emptied in onDestroy, while push and analytics calls
 * are tied to onCreate, onPause and onResume.
 */
package com.ellador.house.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.ellador.apputils.LogUtils;
import com.ellador.apputils.PermissionUtils;
import com.ellador.apputils.ScreenUtils;
import com.ellador.house.R;
import com.ellador.house.common.AppUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class StartActivity extends AppCompatActivity {

    /**
     * Set only when the user leaves for the settings page; onResume reads it to repeat the
     * permission request once on return, then clears it.
     */
    private boolean isRequestPermission;

    /**
     * Only what 1 does anything: it starts MainActivity and finishes this screen so back does not
     * return here. The only sender in this class is initData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    finish();
                    break;
                case 2:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runtime permissions start at Android M, so older devices go straight to initData. Otherwise
     * both denial lists, temporary and permanent, lead to the settings dialog, and a rationale
     * request is handed to showRationaleDialog.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initData();
        } else {
            PermissionUtils.permission("android.permission-group.PHONE")
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(ShouldRequest shouldRequest) {
                            showRationaleDialog(shouldRequest);
                        }
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            initData();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever,
                                             List<String> permissionsDenied) {
                            LogUtils.e("拒绝了权限申请");
                            showOpenAppSettingDialog();
                        }
                    })
                    .request();
        }
    }

    private void initData() {
        // Keeps the splash up for 3000 ms before the launch; onDestroy removes this message, so
        // closing the screen earlier cancels the launch.
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fullscreen and the null background are set before super.onCreate and setContentView, so
        // they are in place before any content is attached.
        getWindow().setBackgroundDrawable(null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        QMUIStatusBarHelper.translucent(this);
        PushAgent.getInstance(this).onAppStart();
        //是否vivo手机,是则适配导航栏
        if (AppUtils.isVivo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNavigationBarColor exists only from Lollipop, hence the version check in the
            // condition.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }

        ScreenUtils.cancelAdaptScreen(this);
        setContentView(R.layout.activity_start);

        // The permission flow starts after the layout is set, so its dialogs appear over the
        // splash layout.
        getPermission();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag after the call means later resumes do not request again.
        if (isRequestPermission) {
            getPermission();
            isRequestPermission = false;
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending launch message so MainActivity is not opened after this screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 显示跳转应用详情设置的提示框
     */
    public void showOpenAppSettingDialog() {
        // Back and outside taps cannot dismiss this dialog, so the user must choose: settings sets
        // isRequestPermission for onResume, while cancel finishes the screen without ever reaching
        // MainActivity.
        new AlertDialog.Builder(this,R.style.Translucent_NoTitle)
                .setMessage(getString(R.string.permission_read_phone)+
                        getString(R.string.app_name) +
                        getString(R.string.permission_read_phone2))
                .setPositiveButton(R.string.to_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.launchAppDetailsSettings();
                        isRequestPermission = true;
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 重新获取权限
     * @param shouldRequest
     */
    public void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        // Also non-cancelable; OK asks the permission utility to repeat the request, and cancel
        // passes false so it does not repeat.
        new AlertDialog.Builder(this,R.style.Translucent_NoTitle)
                .setMessage(getString(R.string.permission_again))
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
