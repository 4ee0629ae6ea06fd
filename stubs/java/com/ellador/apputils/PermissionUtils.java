// Replacement for the maker's utility library (com.ellador.apputils): PermissionUtils asks Android for runtime
// permissions. Groups ("android.permission-group.PHONE"/"LOCATION") stand for their permissions, and only those the
// app's manifest declares are asked for. Granted ones are not asked again; the rest are requested from the top
// activity through a headless support fragment, whose onRequestPermissionsResult delivers the answer to the callback.
package com.ellador.apputils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {

    private static final String GROUP_PHONE = "android.permission-group.PHONE";
    private static final String GROUP_LOCATION = "android.permission-group.LOCATION";
    private static final String FRAGMENT_TAG = "PermissionUtils.PermissionFragment";
    private static final int REQUEST_CODE = 1;

    private static PermissionUtils sInstance;

    private final Set<String> mPermissions = new LinkedHashSet<>();
    private OnRationaleListener mOnRationaleListener;
    private FullCallback mFullCallback;
    private List<String> mPermissionsRequest;
    private List<String> mPermissionsGranted;
    private List<String> mPermissionsDenied;
    private List<String> mPermissionsDeniedForever;

    private PermissionUtils(String... permissions) {
        List<String> declared = getDeclaredPermissions();
        for (String permission : permissions) {
            for (String p : expand(permission)) {
                if (declared.contains(p)) {
                    mPermissions.add(p);
                }
            }
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void launchAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        mOnRationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    public void request() {
        mPermissionsGranted = new ArrayList<>();
        mPermissionsRequest = new ArrayList<>();
        mPermissionsDenied = new ArrayList<>();
        mPermissionsDeniedForever = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                mPermissionsGranted.add(permission);
            } else {
                mPermissionsRequest.add(permission);
            }
        }
        if (mPermissionsRequest.isEmpty()) {
            requestCallback();
            return;
        }
        final Activity activity = Utils.getTopActivity();
        if (!(activity instanceof FragmentActivity)) {
            // nothing to ask from: the permissions stay denied
            mPermissionsDenied.addAll(mPermissionsRequest);
            requestCallback();
            return;
        }
        if (mOnRationaleListener != null && shouldShowRationale(activity)) {
            mOnRationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                @Override
                public void again(boolean again) {
                    if (again) {
                        startRequest((FragmentActivity) activity);
                    } else {
                        mPermissionsDenied.addAll(mPermissionsRequest);
                        requestCallback();
                    }
                }
            });
            return;
        }
        startRequest((FragmentActivity) activity);
    }

    private boolean shouldShowRationale(Activity activity) {
        for (String permission : mPermissionsRequest) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private void startRequest(FragmentActivity activity) {
        sInstance = this;
        activity.getSupportFragmentManager().beginTransaction()
                .add(new PermissionFragment(), FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    private void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        List<String> answered = Arrays.asList(permissions);
        for (String permission : mPermissionsRequest) {
            int index = answered.indexOf(permission);
            boolean granted = index >= 0 && index < grantResults.length
                    ? grantResults[index] == PackageManager.PERMISSION_GRANTED
                    : isGranted(permission);
            if (granted) {
                mPermissionsGranted.add(permission);
            } else {
                mPermissionsDenied.add(permission);
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    mPermissionsDeniedForever.add(permission);
                }
            }
        }
        requestCallback();
    }

    private void requestCallback() {
        if (mFullCallback == null) {
            return;
        }
        if (mPermissionsDenied.isEmpty()) {
            mFullCallback.onGranted(mPermissionsGranted);
        } else {
            mFullCallback.onDenied(mPermissionsDeniedForever, mPermissionsDenied);
        }
    }

    private static List<String> expand(String permission) {
        switch (permission) {
            case GROUP_PHONE:
                List<String> phone = new ArrayList<>(Arrays.asList(
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                        Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
                        Manifest.permission.PROCESS_OUTGOING_CALLS));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    phone.add(Manifest.permission.READ_PHONE_NUMBERS);
                    phone.add(Manifest.permission.ANSWER_PHONE_CALLS);
                }
                return phone;
            case GROUP_LOCATION:
                return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            default:
                return Collections.singletonList(permission);
        }
    }

    private static List<String> getDeclaredPermissions() {
        try {
            PackageInfo info = Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Asks for the pending request's permissions once it is attached, hands the answer back and removes itself.
     */
    public static class PermissionFragment extends Fragment {

        private PermissionUtils mRequest;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mRequest = sInstance;
            sInstance = null;
            if (mRequest == null || savedInstanceState != null) {
                // recreated without a pending request
                mRequest = null;
                removeSelf();
                return;
            }
            requestPermissions(mRequest.mPermissionsRequest.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || mRequest == null) {
                return;
            }
            PermissionUtils request = mRequest;
            mRequest = null;
            removeSelf();
            request.onRequestPermissionsResult(getActivity(), permissions, grantResults);
        }

        private void removeSelf() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    public interface OnRationaleListener {

        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {

        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
