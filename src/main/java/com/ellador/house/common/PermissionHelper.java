/*
 * Requests the phone permission group through PermissionUtils and calls the given listener only
 * when the request is granted. A denial, whether temporary or permanent, produces no callback.
 */
package com.ellador.house.common;

import com.ellador.apputils.PermissionUtils;

import java.util.List;

/**
 * 权限申请
 */
public class PermissionHelper {

    public static void requestPhone(final OnPermissionGrantedListener listener) {
        PermissionUtils.permission("android.permission-group.PHONE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // The listener may be null. In that case the request is still made and its
                        // result is ignored.
                        if (listener != null) {
                            listener.onPermissionGranted();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                    }
                })
                .request();
    }

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }
}
